/*
 * Runs the launch splash screen: it shows a stepped progress bar driven by delayed handler
 * messages, loads user configuration, initialises the ad SDK and, when the configured switches
 * allow, loads and shows a splash ad in the ad container. Control goes from initView through
 * initConfig to onReady, whose SDK-init callback returns to the UI thread in onNextStep to style
 * the page and call loadSplashAd. The bar reaching 100, the ad being dismissed, or a failed ad
 * gate each lead to navigateNext, which picks the agreement page, a local web page, the main
 * screen or an RTA check. The exiting flag blocks navigation after an account-exit error,
 * adLoading stops a second ad load from onNextStep, and isDestroy checks make delayed tasks and
 * callbacks return early once the activity is gone.
 */
package com.garrilix.splash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.ad.msdk.AdManager;
import com.garrilix.ad.msdk.presenter.AdPreloader;
import com.garrilix.ad.msdk.presenter.AdSplashPresenter;
import com.garrilix.ad.msdk.presenter.AdWarmer;
import com.garrilix.common.app.AppEnvironment;
import com.garrilix.common.bean.AppConfigBean;
import com.garrilix.common.bean.RtaIsTargetBean;
import com.garrilix.common.helper.ToastHelper;
import com.garrilix.common.widget.bar.StripeProgressBar;
import com.garrilix.mvvm.base.BaseNoDbActivity;
import com.garrilix.splash.R;
import com.garrilix.splash.viewmodel.HomeSplashViewModel;
import com.garrilix.statistics.ReportConfig;
import com.garrilix.statistics.Statistics;
import com.garrilix.tool.ToolWebActivity;

import unnamed.AppFlags;
import unnamed.BackPressHelper;
import unnamed.DelayedTask;
import unnamed.ErrorListener;
import unnamed.EventTracker;
import unnamed.MessageHandler;
import unnamed.ReloadManager;
import unnamed.RtaListener;
import unnamed.RtaTargetChecker;
import unnamed.SpUtils;
import unnamed.SplashListener;
import unnamed.SplashManager;
import unnamed.SplashPresenter;
import unnamed.ThreadUtils;
import unnamed.UserConfigStore;

/**
 * Opened by router path; it receives handler ticks and the splash-ad, RTA and config callbacks
 * through the interfaces it implements.
 */
@Route(path = "/library_mvvm/HomeSplashActivity")
public class HomeSplashActivity extends BaseNoDbActivity<HomeSplashViewModel> implements MessageHandler.Callback, SplashListener, RtaListener, ErrorListener {

    private String tag = "JLHomeSplashPresenter";
    private FrameLayout adContainer;
    private StripeProgressBar progressBar;
    private TextView descriptionTv;

    /**
     * Delivers message 1002 back to handleMsg; each tick schedules the next one, so the chain of
     * delayed 1002 messages drives the bar. Set to null in onDestroy.
     */
    private MessageHandler handler = new MessageHandler(this);  //加载进度条处理机制

    /**
     * Delay in milliseconds before the next tick, recomputed from the new progress value in
     * updateProgress.
     */
    private int intervalTime = 100;//定时时间
    /**
     * Bar position from 0 to 100; 100 means finished and stops onResume from restarting the
     * ticker.
     */
    private int progress;
    /**
     * Counts every onError call, including exit and reload ones; generic errors stop retrying once
     * it reaches 3.
     */
    private int retryCount;
    /**
     * Read from preferences with default true; when set, initView skips ads and config and
     * navigateNext opens the agreement page.
     */
    private boolean showGuide;

    private SplashPresenter splashAd;
    private RtaTargetChecker rtaChecker;

    private TextView skipTv;
    private RelativeLayout progressLayout;
    private ImageView bgImage;

    /**
     * From the is_from_background intent extra; when true, loadSplashAd skips the agreement check.
     */
    private boolean fromBackground;
    private UserConfigStore configLoader;

    /**
     * Set by the account-exit error so navigateNext does nothing while the app shuts down;
     * onNextStep clears it.
     */
    private boolean exiting;
    private boolean adLoading; // guard against overlapping loads
    private TextView userIdView;

    /**
     * 显示广告用户ID，1秒后隐藏
     */
    private void showUserId() {
        // Shows the uid only when the view exists and the config holds a non-empty uid; the
        // delayed task rechecks isDestroy because the activity may be gone after 1000 ms.
        if (userIdView == null || isDestroy()) return;

        AppConfigBean.UserDataBean userData = UserConfigStore.appConfig.getUserData();
        if (userData == null || TextUtils.isEmpty(userData.getUid())) return;

        userIdView.setVisibility(View.VISIBLE);
        userIdView.setText(userData.getUid());

        ThreadUtils.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                if (isDestroy() || userIdView == null) return;
                userIdView.setVisibility(View.GONE);
            }
        }, 1000L);
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        // 1 is the store flow and 0 the feed flow, defaulting to store; each gate below sends the
        // user on without an ad. Example: gotoType 0 with the feed switch off goes straight to
        // navigateNext.
        int gotoType = SpUtils.getInt("KEY_TO_MAIN_ACTIVITY", 1);

        // Access check: store/xxl kp switch
        if (gotoType == 1 && !UserConfigStore.appConfig.isStoreKpSwitch()) {
            navigateNext();
            return;
        }
        if (gotoType == 0 && !UserConfigStore.appConfig.isXxlKpSwitch()) {
            navigateNext();
            return;
        }
        // today need splash check
        if (!UserConfigStore.appConfig.getIs_today_need_splash()) {
            navigateNext();
            return;
        }

        if (AppEnvironment.instance.isAdFree()) {
            navigateNext();
            return;
        }

        // cold start check
        if (!fromBackground && !AppEnvironment.instance.isAgreed()) {
            navigateNext();
            return;
        }

        // In the feed flow, after the app has already exited, the splash just closes instead of
        // navigating.
        if (gotoType == 0 && AppEnvironment.instance.hasExited()) {
            finish();
            return;
        }

        // splashAd is null when initView took the guide path, so nothing loads then; otherwise the
        // load is flagged in adLoading and in the app-wide splash-showing state, which onDestroy
        // clears.
        if (splashAd != null) {
            adLoading = true;
            splashAd.load();
            AppEnvironment.instance.setSplashShowing(true);
            EventTracker.getInstance().onEvent(AppEnvironment.instance.getApplicationContext(), "count_splash_load");
        }
    }

    /**
     * direct activity jump with fade animation
     */
    private void goToMain() {
        // Finishing after the start keeps the splash out of the back stack; the fade pair replaces
        // the default transition.
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        finish();
    }

    /**
     * 加载进度条到100%
     */
    private void finishProgress() {
        // Removing every message stops the ticker; onResume does not restart it past 100.
        if (isDestroy() || descriptionTv == null || progressBar == null || progressLayout == null) return;
        progress = 100;
        progressBar.setProgress(100);
        // Hiding the whole bar layout leaves only the ad area visible once loading is done.
        progressLayout.setVisibility(View.GONE);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * RTA回调后跳转
     */
    private void jumpAfterRta() {
        // With rta_is_tx set the RTA check is skipped; otherwise the checker's result arrives in
        // onRtaResult, which also opens the main screen. Without a checker, which onResume
        // creates, it goes straight to main.
        if (UserConfigStore.appConfig.isRta_is_tx()) {
            goToMain();
            return;
        }
        if (rtaChecker != null) {
            rtaChecker.check();
            return;
        }
        goToMain();
    }

    /**
     * 初始化完成后，开始加载开屏广告
     */
    private void onNextStep() {
        // Runs on the UI thread after SDK init; adLoading stops a repeated callback from starting
        // a second ad load and preload.
        applyLoadingStyle();
        if (!adLoading) {
            loadSplashAd();
            initAds();
        }
        // Clears any exit flag so later navigation can proceed.
        exiting = false;
    }

    private void onAdInitResult(int code, @Nullable String msg) {
        Log.d("GMAd-Init", "next() called with: code = [" + code + "], msg = [" + msg + "]");
        if (isDestroy()) return;
        // The SDK callback may arrive off the main thread, so view work is posted with
        // runOnUiThread.
        runOnUiThread(this::onNextStep);
    }

    /*
     *加载进度条处理
     */
    private void updateProgress(int progress) {
        Log.e("777777", "updateProgress-progress:" + progress);
        Log.e("777777", "isDestroy():" + isDestroy());

        if (isDestroy()) return;
        if (descriptionTv == null) return;
        if (progressBar == null)
            return;
        if (progressLayout == null)
            return;
        // Steps of 4 or 5 up to 80, then 1. From 0: even gives 5, then odd values add 4, so 5, 9,
        // 13 … 77, 81; past 80 it climbs 82, 83 … up to 100.
        if (this.progress <= 80) {
            if (progress % 2 == 0) {
                this.progress = progress + 5;
            } else {
                this.progress = progress + 4;
            }
        } else {
            this.progress = progress + 1;
        }

        // Reaching 100 stops the ticker through finishProgress and navigates on, so the bar itself
        // ends the splash if nothing else has.
        if (this.progress >= 100) {
            finishProgress();
            navigateNext();
            return;
        }

        boolean isStore = SpUtils.getInt("KEY_TO_MAIN_ACTIVITY", 1) == 1;
        descriptionTv.setText(isStore ? "正在加载资源数据…" : getString(R.string.feed_start_page_loading_text));
        progressBar.setProgress(this.progress);

        // Interval for the next tick from the new value: 50 ms below 10, 100 ms up to 86, 1 s at
        // 87–88, 3 s at 89–96, 10 s at 97–98; at 99 no branch matches and the 10 s from 98 is
        // kept. Example: going from 81 to 100 waits 6×100 ms + 2×1 s + 8×3 s + 3×10 s, about 56.6
        // s.
        if (this.progress < 10) {
            intervalTime = 50;
        } else if (this.progress < 30) {
            intervalTime = 100;
        } else if (this.progress < 60) {
            intervalTime = 100;
        } else if (this.progress < 85) {
            intervalTime = 100;
        } else if (this.progress < 87) {
            intervalTime = 100;
        } else if (this.progress < 89) {
            intervalTime = 1000;
        } else if (this.progress < 94) {
            intervalTime = 3000;
        } else if (this.progress < 97) {
            intervalTime = 3000;
        } else if (this.progress < 99) {
            intervalTime = 10000;
        }

        if (handler != null) {
            // Chains the next tick; skipped once onDestroy has nulled the handler.
            handler.sendEmptyMessageDelayed(1002, intervalTime);
        }
    }


    /**
     * 配置初始化
     */
    private void initConfig() {
        // Creates a fresh store with this activity and loads; onError calls this again for retries
        // and reloads.
        configLoader = new UserConfigStore(this);
        configLoader.load();
    }
    /**
     * 是否指引页下一步跳转处理
     */
    private void navigateNext() {
        if (isDestroy() || exiting) {
            return;
        }

        // When the splash is not the task's root activity it just closes with no animation,
        // revealing the activity beneath.
        if (!isTaskRoot()) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        // Guide path: the agreement page opens at once, without the delay below.
        if (showGuide) {
            Intent intent = new Intent(this, AgreementActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            return;
        }

        // Waits 2000 ms, or 100 ms in test mode, then branches on flow: store opens the bundled h5
        // page, feed goes to main unless the RTA switch is on, in which case jumpAfterRta decides.
        ThreadUtils.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                if (isDestroy()) return;
                if (SpUtils.getInt("KEY_TO_MAIN_ACTIVITY", 1) == 1) {
                    ToolWebActivity.jump(HomeSplashActivity.this, "file:///android_asset/h5/index.html");
                    finish();
                    overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                } else if (!UserConfigStore.appConfig.isZfb_rta_switch()) {
                    goToMain();
                } else {
                    jumpAfterRta();
                }
            }
        }, AppFlags.isTestMode ? 100L : 2000L);
    }

    /**
     * Apply loading page style based on gotoType (store/xxl)
     */
    private void applyLoadingStyle() {
        boolean isStore = SpUtils.getInt("KEY_TO_MAIN_ACTIVITY", 1) == 1;
        // Returns early only when the background view is missing; descriptionTv and progressBar
        // are bound alongside it in initView.
        if (bgImage == null){
            return;
        }

        if (isStore) {
            // Store loading style
            bgImage.setImageResource(R.mipmap.loading_bg);
            descriptionTv.setTextSize(13f);
            descriptionTv.setText(getString(R.string.start_page_loading_text));
            descriptionTv.setTextColor(getColor(R.color.splash_text_color));
            descriptionTv.getPaint().setFakeBoldText(true);
            progressBar.setProgressImage(AppCompatResources.getDrawable(this, R.drawable.splash_progress_foreground));
            progressBar.setProgressBackground(getColor(R.color.splash_progress_background_color));
        } else {
            // XXL / Feed loading style
            bgImage.setImageResource(R.mipmap.loading_bg_feed);
            descriptionTv.setTextSize(13f);
            descriptionTv.setText(getString(R.string.feed_start_page_loading_text));
            descriptionTv.setTextColor(getColor(R.color.feed_splash_text_color));
            descriptionTv.getPaint().setFakeBoldText(true);
            progressBar.setProgressImage(AppCompatResources.getDrawable(this, R.drawable.feed_splash_progress_foreground));
            progressBar.setProgressBackground(getColor(R.color.feed_splash_progress_background_color));
        }
    }
    /**
     * Init stream ad preloader and reward ad warmer
     */
    private void initAds() {
        // VIP users get no preloading or warming.
        if (!AppEnvironment.instance.isVipUser()) {
            AdPreloader.preload(this);
            AdWarmer.warm(this);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.home_splash_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Read first because loadSplashAd later gates on it.
        fromBackground = getIntent().getBooleanExtra("is_from_background", false);
        Log.d(tag, " initView");
        initImmersionBar();
        adContainer = findViewById(R.id.ad_splash_content);
        descriptionTv = findViewById(R.id.desTv);
        skipTv = findViewById(R.id.skip_tv);
        progressBar = findViewById(R.id.progress);
        progressLayout = findViewById(R.id.progressLay);
        userIdView = findViewById(R.id.tv_user_id);
        progressBar.setMax(100);
        // Starts the ticker at once; onResume skips its own send while this message is still
        // queued.
        handler.sendEmptyMessage(1002);
        showGuide = SpUtils.getBoolean("KEY_SHOW_GUIDE", true);
        retryCount = 0;
        bgImage = findViewById(R.id.image_bg);
        applyLoadingStyle();
        // Guide path returns before the ad presenter and config load, so splashAd stays null and
        // only the bar and navigateNext run.
        if (showGuide) {
            navigateNext();
            return;
        }
        EventTracker.getInstance().onEvent(AppEnvironment.instance.getApplicationContext(), "count_splash");
        // Ad presenter renders into adContainer with the skip view and reports back to this
        // activity.
        splashAd = new AdSplashPresenter(this, adContainer, this, skipTv);
        initConfig();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window feature and fullscreen flags go before super.onCreate, since a window feature
        // must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        Log.d(tag, " 重新创建splash");
        // Closes this instance when the launch only brought an existing task forward.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Log.d(tag, " 重新创建splash1111");
            finish();
            return;
        }

        // The splash manager's finish callback completes and hides the bar and stops the ticker;
        // it does not navigate by itself.
        SplashManager.instance.setListener(new SplashManager.SplashCallback() {
            @Override
            public void onSplashLoadSuccess() {

            }

            @Override
            public void onSplashFinished() {
                finishProgress();
            }
        });
    }


    protected void initImmersionBar() {
        ImmersionBar bar = ImmersionBar.with(this);
        bar.transparentStatusBar();
        bar.statusBarDarkFont(true);
        bar.statusBarColor("#ffffff");
        bar.navigationBarColor("#ffffff");
        bar.init();
    }

    @Override
    public void handleMsg(Message msg) {
        Log.e(tag, "msg = " + msg.what + " INTERVAL_TIME = " + intervalTime);
        // Only message 1002 is handled; it feeds the current progress into updateProgress, which
        // computes and schedules the next step.
        if (msg.what == 1002) {
            updateProgress(progress);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
            // Drops the pending tick so the bar freezes while paused; onResume restarts it.
            if (handler.hasMessages(1002)) {
                handler.removeMessages(1002);
            }
        if (splashAd != null) {
            splashAd.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (splashAd != null) {
            splashAd.stop();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
            // onPause drops the pending tick, so this resumes the bar where it stopped. The check
            // keeps at most one 1002 message queued, and none once the bar has finished. This
            // also covers the first one sent from initView.
            if (progress < 100 && !handler.hasMessages(1002)) {
                handler.sendEmptyMessage(1002);
        }
        // Created once on first resume, so jumpAfterRta after a resume uses it.
        if (rtaChecker == null) {
            rtaChecker = new RtaTargetChecker(toTargetListener());
        }
        if (splashAd != null) {
            splashAd.resume();
        }
        // A splash ad held by the splash manager is shown at once if its mediation side is ready;
        // otherwise a fresh load goes through the same gates as a first load.
        CSJSplashAd splashAd = SplashManager.instance.getSplashAd();
        if (splashAd != null) {
            SplashPresenter presenter = this.splashAd;
            ((AdSplashPresenter)presenter).resumed = true;
            if (splashAd.getMediationManager().isReady()) {
                ((AdSplashPresenter)presenter).showSplashAd(splashAd);
            } else {
                loadSplashAd();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed so the splash cannot be left by key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;

            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending tick and nulls the handler, so code that checks it for null stops
        // scheduling.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        AppEnvironment.instance.setSplashShowing(false);
    }

    @Override
    public void onAdShown() {
    }

    /**
     * Dismissing the ad continues normal navigation, subject to the exiting and destroy checks.
     */
    @Override
    public void onAdDismiss() {
        navigateNext();
    }

    /**
     * Any redirect goes to the main screen; the url is not used here.
     */
    @Override
    public void onRedirect(@NonNull String url) {
        if (isDestroy())
            return;
        goToMain();
    }

    @Override
    public void onError(String errMsg) {
        Log.e("gaohua", "errMsg:" + errMsg);
        // Ad resources are released on every error, before the destroy check.
        AdManager.release(AppEnvironment.instance, null, false);
        if (isDestroy())
            return;

        // Every error counts, so earlier exit or reload errors use up retries.
        retryCount++;
        // Account cancelled: blocks navigation, shows a farewell toast and exits the app after 2
        // s.
        if ("exit".equals(errMsg)) {
            exiting = true;
            ToastHelper.show("您已成功注销账号，感谢您的使用！");
            ThreadUtils.postDelayed(new DelayedTask() {
                @Override
                public void run() {
                    if (isDestroy()) return;
                    BackPressHelper.getInstance().exit();
                }
            }, 2000L);
        } else if (TextUtils.equals("YDFailExit", errMsg)) {
            // Exits after 2 s without a message.
            ThreadUtils.postDelayed(new DelayedTask() {
                @Override
                public void run() {
                    if (isDestroy()) return;
                    BackPressHelper.getInstance().exit();
                }
            }, 2000L);
        } else if ("reLoad".equals(errMsg)) {
            // A reload request re-runs the config load after the reload manager's reload.
            ReloadManager.getInstance().reload();
            initConfig();
        } else if (retryCount < 3) {
            // Generic errors retry while fewer than three errors have been seen. Example: three
            // failures in a row give retry, retry, then a toast with the message and exit.
            initConfig();
        } else {
            ToastHelper.show(errMsg);
            ThreadUtils.postDelayed(new DelayedTask() {
                @Override
                public void run() {
                    if (isDestroy()) return;
                    BackPressHelper.getInstance().exit();
                }
            }, 2000L);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRtaResult(@Nullable RtaIsTargetBean data) {
        // The RTA result is not examined; any result, even null, opens main.
        if (isDestroy())
            return;
        goToMain();
    }

    @Override
    public void onReady(int code, @Nullable String msg) {
        // config load callback
        com.brivalio.v.show.report.ShowReporter.instance.reportShow();
        // Applies the reporting interval from the loaded config; appConfig values read here and in
        // loadSplashAd come from that load.
        Statistics.Companion.getInstance().setConfig(new ReportConfig(UserConfigStore.appConfig.getReporting_interval()));
        showUserId();
        // The traffic-group key and value from the config go to the ad SDK init, whose callback
        // lands in onAdInitResult.
        String apiKey = UserConfigStore.appConfig.getLiuliang_group_key();
        String apiValue = UserConfigStore.appConfig.getLiuliang_group_value();
        // init ad SDK
        AdManager.init(
            AppEnvironment.instance,
            apiKey, apiValue,
            (initCode, initMsg) -> onAdInitResult(initCode, initMsg),
            false
        );
    }
}
