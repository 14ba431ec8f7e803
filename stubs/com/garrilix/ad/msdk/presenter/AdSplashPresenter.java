package com.garrilix.ad.msdk.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import unnamed.SplashListener;
import unnamed.SplashPresenter;

/**
 * Stand-in for the splash-ad presenter over the Bytedance SDK: load shows a plain ad in the
 * container at once and reports it shown; the skip view, or 3 seconds, dismisses it.
 */
public class AdSplashPresenter implements SplashPresenter {

    public boolean resumed;

    private final Activity activity;
    private final ViewGroup container;
    private final SplashListener listener;
    private final TextView skipView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismiss = this::dismiss;

    public AdSplashPresenter(Activity activity, ViewGroup container, SplashListener listener, TextView skipView) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
        this.skipView = skipView;
    }

    @Override
    public void load() {
        TextView ad = new TextView(activity);
        ad.setText("开屏广告");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xD9));
        container.removeAllViews();
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        skipView.setText("跳过");
        skipView.setOnClickListener(v -> dismiss());
        listener.onAdShown();
        handler.postDelayed(dismiss, 3000);
    }

    public void showSplashAd(CSJSplashAd ad) {
        load();
    }

    private void dismiss() {
        handler.removeCallbacks(dismiss);
        container.removeAllViews();
        listener.onAdDismiss();
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void resume() {
    }
}
