/*
 * Declares nine Retrofit POST calls, each sending a form-encoded map to the unescaped base segment
 * followed by a slash and the method's name. Nothing is sent until the returned Call is executed
 * or enqueued, and its body comes back typed as QdResponse. The scheme matches MvvmApi, so one
 * base from buildUrl serves either interface.
 */
package com.garrilix.common.network;

import com.zzxy.httplibrary.QdResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The backend's older endpoints, one per method. url is the prefix RequestParams.buildUrl gives; the path is the method name.
 */
public interface LegacyApi {
    /**
     * With buildUrl(true, false) the path is api/requestConfig.
     */
    @FormUrlEncoded
    @POST("{base}/requestConfig")
    Call<QdResponse> requestConfig(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * Distinct from requestConfig above; only the last word of the path differs, and Retrofit
     * sends the path exactly as written.
     */
    @FormUrlEncoded
    @POST("{base}/requestSettings")
    Call<QdResponse> requestSettings(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/submitForm")
    Call<QdResponse> submitForm(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchBalance")
    Call<QdResponse> fetchBalance(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchTaskList")
    Call<QdResponse> fetchTaskList(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchBannerList")
    Call<QdResponse> fetchBannerList(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/submitDetail")
    Call<QdResponse> submitDetail(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * A separate path from MvvmApi's submitWithdrawPayment; similar names in the two interfaces
     * are different endpoints.
     */
    @FormUrlEncoded
    @POST("{base}/submitPayment")
    Call<QdResponse> submitPayment(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * The map's own keys, such as did and timestamp, become the form fields.
     */
    @FormUrlEncoded
    @POST("{base}/fetchSplashConfig")
    Call<QdResponse> fetchSplashConfig(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);
}
