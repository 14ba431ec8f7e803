/*
 * Shows a top-anchored, full-width dialog that back or an outside touch cannot cancel by default,
 * filled by a subclass layout and optionally carrying an express ad in its bottom container.
 * show() stores the tag and falls back to forceShow when the normal show throws. onCreateView then
 * sets up the window and inflates getLayoutId(), then runs prepareData, initViews, the ad setup
 * and onPostCreateView in that order, and prepares the reward presenter. onCreateView raises
 * isShowing, and closeDialog and onDismiss clear it. Subclasses report user choices through the
 * RewardCallback and close through closeDialog, whose flag decides whether action 0 is also sent.
 */
package com.brivalio.vip.show.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter;
import com.garrilix.ad.msdk.presenter.FullScreenAdPresenter;
import com.garrilix.common.app.AppEnvironment;
import com.brivalio.v.show.R;

import java.lang.reflect.Field;

import unnamed.AdListener;
import unnamed.LogUtils;
import unnamed.RewardCallback;
import unnamed.UserConfigStore;

public abstract class BaseAdDialogFragment extends DialogFragment implements AdListener {

    /**
     * Set by show() and passed on to the express-ad presenter.
     */
    protected String tag;
    /**
     * Assigned in onCreateView; until then it is null, which isHostUnavailable counts as
     * unavailable.
     */
    protected Activity activity;
    protected View rootView;
    protected String logTag = "BaseDialogFragment";
    /**
     * May stay null, so every use checks it first.
     */
    protected RewardCallback callback;
    // 标识是否可以通过返回键取消dialog
    protected boolean dismissOnBack;
    // 标识dialog是否正在显示中
    protected boolean isShowing;
    /**
     * closeDialog cancels its animation and drops the reference.
     */
    protected LottieAnimationView lottieView;

    protected String scene;

    /**
     * With no container nothing happens and onAfterAdLoad is skipped; ad-free mode or a disabled
     * switch hide the container with INVISIBLE, so it keeps its layout space, and also skip
     * onAfterAdLoad.
     */
    private void setupExpressAd(View view) {
        FrameLayout adContainer = view.findViewById(R.id.tt_express_container);
        if (adContainer == null) return;

        if (AppEnvironment.isAdFree()) {
            adContainer.setVisibility(View.INVISIBLE);
            return;
        }

        if (!UserConfigStore.appConfig.isDialog_bottom_ad_switch()) {
            adContainer.setVisibility(View.INVISIBLE);
            return;
        }

        // onAfterAdLoad runs as soon as showExpressAd returns, not on a later load event.
        FullScreenAdPresenter adPresenter = FullScreenAdPresenter.getInstance(activity);
        adPresenter.configure(true, tag, scene);
        adPresenter.showExpressAd(activity, adContainer);

        onAfterAdLoad();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        activity = getActivity();
        Window window = dialog.getWindow();
        if (activity != null && window != null) {
            // Together with setCancelable(false) this blocks the default cancel paths, so the key
            // listener below is the only way back can close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            WindowManager.LayoutParams params = window.getAttributes();
            window.setDimAmount(0.8f);
            //设置对话框在屏幕的位置 除了中间也有靠下和靠上
            params.gravity = Gravity.TOP;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        // prepareData runs before initViews so subclasses can ready data the views read.
        prepareData();
        initViews(rootView);
        isShowing = true;
        // 加载弹窗底部广告
        setupExpressAd(rootView);
        // Back is consumed in every case: with dismissOnBack false it does nothing, with it true
        // the dialog is dismissed allowing state loss. Other keys pass through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 判断是否允许点击返回键取消dialog
                    if (dismissOnBack) {
                        try {
                            BaseAdDialogFragment.this.dismissAllowingStateLoss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Runs after the views, ad and key listener are in place.
        onPostCreateView();
        // 初始化全屏激励视频广告
        BestInterFullRewardAdPresenter.INSTANCE.prepare(activity);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the flag on every dismissal path, including ones that skip closeDialog.
        isShowing = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        LogUtils.d(tag, "===上报模块===");
        // The log used the argument; the field is stored so setupExpressAd can pass it on.
        this.tag = tag;
        try {
            // A prior add of this fragment is removed before showing again; if this or the show
            // throws, forceShow adds it allowing state loss.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception ex) {
            forceShow(manager, tag);
        }
    }

    protected void onPostCreateView() {
    }

    /**
     * 获取当前Dialog显示状态
     *
     * @return true 正在显示
     */
    public boolean isDialogShowing() {
        return isShowing;
    }

    protected void onAfterAdLoad() {
    }

    /**
     * 获取布局 LayoutId
     */
    protected abstract int getLayoutId();

    /**
     * 添加数据之前的前置方法
     */
    protected void prepareData() {
    }

    /**
     * initViews
     * <p>
     * 初始化布局
     *
     * @param view view
     */
    protected abstract void initViews(View view);

    @Override
    public void onAdProgress(float progress, String name) {
    }

    @Override
    public void onAdEvent(String event) {
        // Closing with true also sends action 0 to the callback.
        if ("RewardVideoErrorFull".equals(event)) {
            closeDialog(true);
        }
    }

    public void forceShow(FragmentManager manager, String tag) {
        try {
            // Sets DialogFragment's private mDismissed to false and mShownByMe to true by
            // reflection. A failed write is only printed, so the add below still happens;
            // commitAllowingStateLoss does not throw when state is already saved.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    protected boolean isHostUnavailable() {
        // True before onCreateView sets activity, or when the activity is destroyed or finishing,
        // or this fragment is not added or is detached.
        return activity == null
                || activity.isDestroyed()
                || activity.isFinishing()
                || !isAdded() || isDetached();
    }

    protected void closeDialog(boolean allowBack) {
        // allowBack only decides whether action 0 is sent first. The flag is lowered before
        // dismissing, and a failed dismiss is printed, not thrown. Example: the close button sends
        // 3, then 0 through here.
        if (callback != null && allowBack) {
            callback.onAction(0);
        }
        if (lottieView != null) {
            lottieView.cancelAnimation();
            lottieView = null;
        }
        isShowing = false;
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(RewardCallback callback) {
        this.callback = callback;
    }
}
