package com.garrilix.ad.msdk.presenter;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the reward-ad warmer: the stand-in ads play at once, so there is nothing to warm.
 */
public class AdWarmer {
    public static void warm(Activity activity) {
        Log.d("AdWarmer", "warm " + activity.getClass().getSimpleName());
    }
}
