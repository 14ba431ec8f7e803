/*
 * Shows a centered reward dialog whose two counters come from redInfo, on top of the base dialog's
 * window, ad and close handling. onClick wraps this, the clicked view and a join point into a
 * closure handed to AspectExecutor.aroundClick. handleClick holds the per-button logic, sending an
 * action code to the base callback and closing through closeDialog.
 */
package com.brivalio.vip.show.ui.dialog;

import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilix.common.bean.caige.CaigeRedInfoBean;
import com.brivalio.v.show.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import unnamed.AspectExecutor;

public class CaigeRewardDialogFragment extends BaseAdDialogFragment implements View.OnClickListener {

    // AspectJ 静态连接点，用于拦截 onClick
    private static JoinPoint.StaticPart onClickStaticPart = null;

    private ImageView closeImage, allTakeImage;
    private TextView ybDesText, goldNumText, ybNumText;
    /**
     * Package-private and read only in initViews, so it must be set before the view is created.
     */
    CaigeRedInfoBean redInfo;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("CaigeRewardDialogFragment.java", CaigeRewardDialogFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.brivalio.vip.show.ui.dialog.CaigeRewardDialogFragment",
                        "android.view.View", "v", "", "void"), 92);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AspectExecutor aspect = AspectExecutor.aspectOf();
        // The order this, v, joinPoint matches handleClick's parameters.
        Object[] args = {this, v, joinPoint};
        aspect.aroundClick(new CaigeClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_caige_reward_layout;
    }

    @Override
    protected void initViews(View view) {
        // initViews runs after the base window setup, so CENTER replaces the base TOP gravity.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        closeImage = view.findViewById(R.id.closeIv);
        allTakeImage = view.findViewById(R.id.allTakeIv);
        ybDesText = view.findViewById(R.id.ybDesTv);
        goldNumText = view.findViewById(R.id.goldNumTv);
        ybNumText = view.findViewById(R.id.ybNumTv);
        FrameLayout contentLayout = view.findViewById(R.id.contentLay);

        // Listeners are attached before the null check, so the buttons work without redInfo.
        closeImage.setOnClickListener(this);
        allTakeImage.setOnClickListener(this);

        if (redInfo == null) return;
        // Example: getGold() of 500 shows "+500".
        goldNumText.setText("+" + redInfo.getGold());
        ybNumText.setText("+" + redInfo.getYb());
        // This two-argument fromHtml overload needs API 24 or later.
        ybDesText.setText(Html.fromHtml(getString(R.string.home_dp_dialog_des), Html.FROM_HTML_MODE_COMPACT));
    }

    static final void handleClick(CaigeRewardDialogFragment dialogFragment, View v, JoinPoint joinPoint) {
        // close sends 3 and then closeDialog(true) adds 0; allTake sends 1 and noAdGold sends 2,
        // both closing without 0. Any other id does nothing.
        int viewId = v.getId();
        if (viewId == R.id.closeIv) {
            if (dialogFragment.callback != null) {
                dialogFragment.callback.onAction(3);
            }
            dialogFragment.closeDialog(true);
        } else if (viewId == R.id.allTakeIv) {
            if (dialogFragment.callback != null) {
                dialogFragment.callback.onAction(1);
            }
            dialogFragment.closeDialog(false);
        } else if (viewId == R.id.noAdGoldTv) {
            if (dialogFragment.callback != null) {
                dialogFragment.callback.onAction(2);
            }
            dialogFragment.closeDialog(false);
        }
    }
}
