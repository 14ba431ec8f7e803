package com.garrilix.ad.msdk.presenter;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the feed-ad preloader: the stand-in ads play at once, so there is nothing to load
 * ahead.
 */
public class AdPreloader {
    public static void preload(Activity activity) {
        Log.d("AdPreloader", "preload " + activity.getClass().getSimpleName());
    }
}
