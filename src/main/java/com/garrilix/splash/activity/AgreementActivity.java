/*
 * Runs the consent step before HomeSplashActivity: initView picks the background, parses the
 * agreement JSON from a string resource and, after a short delay, shows the agreement dialog.
 * Agreeing either starts loading directly or first requests phone-state and storage permissions,
 * with a popup explaining why; disagreeing finishes the activity. Loading is done by a
 * UserConfigStore built with this activity, and the two error callbacks either restart loading or
 * move on to the home screen. The stateSaved flag, set and cleared by the lifecycle callbacks,
 * stops the delayed dialog from showing after instance state has been saved.
 */
package com.garrilix.splash.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.app.AppEnvironment;
import com.garrilix.common.bean.AgreementBean;
import com.garrilix.common.widget.bar.StripeProgressBar;
import com.garrilix.mvvm.base.BaseNoDbActivity;
import com.garrilix.splash.R;
import com.garrilix.splash.dialog.UserAgreementDialog;
import com.garrilix.splash.viewmodel.AgreementViewModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AgreementDialogListener;
import unnamed.ConsentHelper;
import unnamed.DebounceUtils;
import unnamed.EventTracker;
import unnamed.SpUtils;
import unnamed.LoaderCallback;
import unnamed.LogUtils;
import unnamed.SafeRunnable;
import unnamed.ScreenUtils;
import unnamed.ThreadUtils;
import unnamed.UserConfigStore;

/**
 * Implements LoaderCallback so this activity can be handed to UserConfigStore in startLoader;
 * onRetryError and onFinalError are its two error callbacks.
 */
public class AgreementActivity extends BaseNoDbActivity<AgreementViewModel> implements LoaderCallback {

    private String logTag = "JLAgreementActivity";

    /**
     * 背景图
     */
    private ImageView bgImage;

    /**
     * 加载view
     */
    private View progressLayout;
    private StripeProgressBar progressBar;
    private TextView descText;

    /**
     * 协议
     */
    private AgreementBean agreement;

    /**
     * 重试的次数
     */
    private int retryCount;

    /**
     * 页面状态
     */
    private boolean stateSaved;

    /**
     * Kept across calls so a later call reuses the same dialog and only shows it again if it is
     * not already showing.
     */
    private UserAgreementDialog agreementDialog;

    /**
     * Kept so onRequestPermissionsResult can dismiss the explanation popup once the system
     * permission prompt returns.
     */
    private PopupWindow permissionPopup;

    /**
     * Holds the latest loader; each retry through startLoader replaces it with a new instance.
     */
    private UserConfigStore loader;

    /**
     * 初始化沉浸式
     */
    protected void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window changes come before super.onCreate, since requestWindowFeature is only
        // allowed before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initImmersionBar();
        progressLayout = findViewById(R.id.progressLay);
        progressBar = findViewById(R.id.progress);
        descText = findViewById(R.id.desTv);
        bgImage = findViewById(R.id.image_bg);
        updateBackground();
        // Parses the agreement and schedules the dialog; the tracking event below fires right
        // away, not when the dialog appears.
        loadAgreement();
        EventTracker.getInstance().onEvent(AppEnvironment.instance.getApplicationContext(), "count_xieyi");
    }

    @Override
    public int layoutId() {
        return R.layout.activity_agree;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1000 matches the request in checkPermissions; the flow continues whatever
        // grantResults holds, so a denied permission still reaches startLoader.
        if (requestCode == 1000) {
            AppEnvironment.instance.onAgreementAccepted();
            // ScreenUtils.init is passed to ThreadUtils.execute here, while the other two
            // acceptance paths call it inline.
            ThreadUtils.execute(new SafeRunnable() {
                @Override
                public void run() {
                    ScreenUtils.init(AppEnvironment.instance.getApplicationContext());
                }
            });
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
            if (progressBar != null) {
                // Progress steps on this screen: 1 when loading starts, 4 after 500 ms, and 100 in
                // navigateHome just before leaving.
                progressBar.setProgress(1);
            }
            startLoader();
            ThreadUtils.postDelayed(new SafeRunnable() {
                @Override
                public void run() {
                    if (progressBar != null) {
                        progressBar.setProgress(4);
                    }
                }
            }, 500);

            LogUtils.d(logTag, "onRequestPermissionsResult ");
            if (permissionPopup != null) {
                permissionPopup.dismiss();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Cleared on both restore and resume so a dialog scheduled afterwards can show again;
        // onSaveInstanceState sets it.
        stateSaved = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        stateSaved = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    /**
     * Android6.0之后的 动态权限申请
     */
    @TargetApi(23)
    public void checkPermissions() {
        List<String> permissions = new ArrayList<>();
        // Only permissions not yet granted are added; with both granted the list is empty and
        // loading starts at once without a popup or prompt.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //SD卡读写
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissions.size() == 0) {
            //已经获取权限
            AppEnvironment.instance.onAgreementAccepted();
            ScreenUtils.init(AppEnvironment.instance.getApplicationContext());
            startLoader();
        } else {
            //未获取权限时
            showPermissionTips();
            // The explanation popup is shown before the system prompt; the answer comes back in
            // onRequestPermissionsResult with code 1000.
            String[] strings = new String[permissions.size()];
            permissions.toArray(strings);
            requestPermissions(strings, 1000);
        }
    }

    /**
     * 顶部显示权限申请说明
     */
    private void showPermissionTips() {
        // Without a window there is no decor view to anchor the popup, so nothing is shown.
        if (getWindow() == null) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.window_permissions_tips, null);
        TextView tv = view.findViewById(R.id.textTv);
        tv.setText("为了能正常读取设备号码，保证您能正常保存图片、视频或者缓存信息到手机上使用，我们会向系统申请“读取手机状态和写入外部存储卡权限”。");
        // The touch interceptor returns false, so it never consumes a touch and events are handled
        // as usual.
        permissionPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        permissionPopup.setTouchable(true);
        permissionPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                return false;
            }
        });
        permissionPopup.setBackgroundDrawable(new ColorDrawable(0));
        try {
            // Centred at the top, 50 dp down; showAtLocation can throw if the window is not ready,
            // and such failures are only printed.
            permissionPopup.showAtLocation(getWindow().getDecorView(),
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.dp2px(this, 50f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示协议
     */
    private void showAgreementDialog() {
        // Runs after 200 ms, by which time the activity may be finishing, destroyed or past
        // onSaveInstanceState; in each case nothing is shown.
        ThreadUtils.postDelayed(new SafeRunnable() {
            @Override
            public void run() {
                if (stateSaved || isFinishing() || isDestroyed()) {
                    return;
                }

                // When DebounceUtils rejects the call, the activity finishes instead of showing
                // the dialog.
                if (DebounceUtils.isValidClick()) {
                    if (agreementDialog == null) {
                        agreementDialog = UserAgreementDialog.newInstance();
                        agreementDialog.show(getSupportFragmentManager(), "UserAgreementDialog", agreement);
                    } else if (!agreementDialog.isShowing()) {
                        agreementDialog.show(getSupportFragmentManager(), "UserAgreementDialog", agreement);
                    }

                    // The listener is set again on every run, replacing the previous one, so only
                    // the latest one handles the user's choice.
                    agreementDialog.setListener(new AgreementDialogListener() {
                        @Override
                        public void onAgree() {
                            ConsentHelper.markAgreed();

                            // When permissions are skipped, the same steps as a fully granted
                            // checkPermissions run inline: mark acceptance, init screen metrics,
                            // start loading.
                            if (AppEnvironment.instance.shouldSkipPermissions()) {
                                AppEnvironment.instance.onAgreementAccepted();
                                ScreenUtils.init(AppEnvironment.instance.getApplicationContext());
                                startLoader();
                            } else {
                                checkPermissions();
                            }
                        }

                        @Override
                        public void onDisagree() {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }
        }, 200);
    }

    /**
     * 启动loader数据获取
     */
    private void startLoader() {
        // Runs after 100 ms and checks isDestroy first, so a retry queued while the activity
        // closes builds no loader.
        ThreadUtils.postDelayed(new SafeRunnable() {
            @Override
            public void run() {
                if (isDestroy()) {
                    return;
                }
                loader = new UserConfigStore(AgreementActivity.this);
                loader.load();
            }
        }, 100);
    }

    /**
     * 解析协议内容
     */
    private void loadAgreement() {
        // The string resource holds JSON with one format argument, filled with a fixed display
        // string, then parsed into an AgreementBean.
        String agreementJson = getString(R.string.user_agreement, "天天享刷");
        agreement = new Gson().fromJson(agreementJson, AgreementBean.class);
        showAgreementDialog();
    }

    /**
     * 同步背景颜色
     */
    private void updateBackground() {
        // A missing key defaults to 1, which selects loading_bg; any other stored value selects
        // loading_bg_feed.
        boolean isToMainActivity = SpUtils.getInt("KEY_TO_MAIN_ACTIVITY", 1) == 1;
        if (bgImage == null)
            return;
        if (isToMainActivity) {
            bgImage.setImageResource(R.mipmap.loading_bg);
        } else {
            bgImage.setImageResource(R.mipmap.loading_bg_feed);
        }
    }

    private void navigateHome() {
        // Guards against running after the activity is finishing or destroyed; both error
        // callbacks can lead here.
        if (isDestroy() || isFinishing()) {
            return;
        }
        //同步背景颜色
        updateBackground();
        boolean isToMainActivity = SpUtils.getInt("KEY_TO_MAIN_ACTIVITY", 1) == 1;
        // Full progress and the loading text are shown only on the main-activity path, and only
        // when AppEnvironment asks for the loading progress.
        if (isToMainActivity && AppEnvironment.instance.shouldShowLoadingProgress()) {
            progressBar.setProgress(100);
            descText.setText("精彩内容加载中…");
        }

        Intent intent = new Intent(AgreementActivity.this, HomeSplashActivity.class);
        startActivity(intent);
        finish();
        // Passing 0 for both animations removes the transition into HomeSplashActivity.
        overridePendingTransition(0, 0);
        EventTracker.getInstance().onEvent(AppEnvironment.instance.getApplicationContext(), "count_xieyi_to_home");
    }

    @Override
    public void onRetryError(String msg) {
        // The count is never reset, so it spans the activity's life: the first three calls restart
        // the loader and the fourth goes home.
        retryCount += 1;
        if (retryCount > 3) {
            //重试超过3次后直接进入首页
            navigateHome();
        } else {
            startLoader();
        }
    }

    @Override
    public void onFinalError(int errCode, String msg) {
        // Every final error, whatever its code, goes straight to the home screen.
        navigateHome();
    }
}
