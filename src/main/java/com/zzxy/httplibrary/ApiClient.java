/*
 * Lazily created singleton around one Retrofit instance, set up with the base address, Gson
 * conversion and main-thread callbacks. create builds service proxies from it, so every service
 * shares these settings.
 */
package com.zzxy.httplibrary;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit instance that every backend service is created from.
 */
public class ApiClient {

    /**
     * The backend's address: the system property "api.base.url", by default the backend on this
     * machine.
     */
    public static final String BASE_URL = System.getProperty("api.base.url", "http://127.0.0.1:8080/");

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ApiClient instance;

    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            // Results are handed over on the main thread, where the screens use them.
            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                // Checked again under the lock, so two threads racing past the first check still
                // build only one client.
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
