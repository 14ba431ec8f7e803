package com.garrilix.ad.msdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the app's ad layer over the Bytedance ad SDK, which can't be had here: init
 * reports success at once for the traffic group given; release forgets it.
 */
public class AdManager {

    public interface InitCallback {
        void onResult(int code, String msg);
    }

    private static String group;

    public static void init(Context context, String key, String value, InitCallback callback, boolean debug) {
        group = key + "=" + value;
        Log.d("AdManager", "init " + group + " debug=" + debug);
        callback.onResult(0, "ok");
    }

    public static void release(Context context, Object ad, boolean destroy) {
        Log.d("AdManager", "release " + group);
        group = null;
    }
}
