package com.garrilix.ad.msdk.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the app's express-ad presenter over the Bytedance ad SDK: the ad slot gets an
 * empty view.
 */
public class FullScreenAdPresenter {

    private static final FullScreenAdPresenter INSTANCE = new FullScreenAdPresenter();

    public static FullScreenAdPresenter getInstance(Activity activity) {
        return INSTANCE;
    }

    public void configure(boolean dialog, String tag, String scene) {
    }

    public void showExpressAd(Activity activity, FrameLayout container) {
        container.removeAllViews();
        container.addView(new View(activity));
    }
}
