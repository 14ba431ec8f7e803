/*
 * Shows a reward dialog with the same three buttons, texts and click routing as
 * DpRewardDialogFragment, on its own layout. It keeps the base TOP gravity and always uses the
 * layout's own background. redBean is package-private and read once in initViews, so it must be
 * set before the view is created. handleClick sends an action code to the callback, records a
 * tracking event and closes through closeDialog.
 */
package com.brivalio.vip.show.ui.dialog;

import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilix.common.app.AppEnvironment;
import com.garrilix.common.bean.HomeCircleRedBean;
import com.brivalio.v.show.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import unnamed.AspectExecutor;
import unnamed.EventTracker;

public class DpRewardDialogFragment2 extends BaseAdDialogFragment implements View.OnClickListener {

    // AspectJ 静态连接点，用于拦截 onClick
    private static JoinPoint.StaticPart onClickStaticPart = null;

    private ImageView closeImage, allTakeImage;
    private TextView ybDesText, goldNumText, ybNumText, noAdGoldText;
    HomeCircleRedBean redBean;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("DpRewardDialogFragment2.java", DpRewardDialogFragment2.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.brivalio.vip.show.ui.dialog.DpRewardDialogFragment2",
                        "android.view.View", "v", "", "void"), 78);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AspectExecutor aspect = AspectExecutor.aspectOf();
        // The order this, v, joinPoint matches handleClick's parameters.
        Object[] args = {this, v, joinPoint};
        aspect.aroundClick(new DpClickClosure2(args).linkClosureAndJoinPoint(69648));
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dp_reward_layout2;
    }

    @Override
    protected void initViews(View view) {
        closeImage = view.findViewById(R.id.closeIv);
        allTakeImage = view.findViewById(R.id.allTakeIv);
        ybDesText = view.findViewById(R.id.ybDesTv);
        goldNumText = view.findViewById(R.id.goldNumTv);
        ybNumText = view.findViewById(R.id.ybNumTv);
        noAdGoldText = view.findViewById(R.id.noAdGoldTv);
        FrameLayout contentLayout = view.findViewById(R.id.contentLay);

        // Listeners come before the null check, so the buttons still work when redBean is null.
        closeImage.setOnClickListener(this);
        allTakeImage.setOnClickListener(this);
        noAdGoldText.setOnClickListener(this);

        if (redBean == null) return;
        // Example: getGold() of 500 shows "+500"; getYb() is shown the same way.
        goldNumText.setText("+" + redBean.getGold());
        ybNumText.setText("+" + redBean.getYb());
        // Example: getXiao_gold() of 200 gives 只领200红包.
        noAdGoldText.setText("只领" + redBean.getXiao_gold() + "红包");
        // This two-argument fromHtml overload needs API 24 or later.
        ybDesText.setText(Html.fromHtml(getString(R.string.home_dp_dialog_des), Html.FROM_HTML_MODE_COMPACT));
    }

    static final void handleClick(DpRewardDialogFragment2 dialogFragment, View v, JoinPoint joinPoint) {
        // close sends 3 and closeDialog(true) then adds 0; allTake sends 1 and noAdGold sends 2,
        // both closing without 0. The callback runs before the tracking event in each branch.
        int viewId = v.getId();
        if (viewId == R.id.closeIv) {
            if (dialogFragment.callback != null) {
                dialogFragment.callback.onAction(3);
            }
            EventTracker.getInstance().onEvent(AppEnvironment.instance, "close_click");
            dialogFragment.closeDialog(true);
        } else if (viewId == R.id.allTakeIv) {
            if (dialogFragment.callback != null) {
                dialogFragment.callback.onAction(1);
            }
            EventTracker.getInstance().onEvent(AppEnvironment.instance, "allreceive_click");
            dialogFragment.closeDialog(false);
        } else if (viewId == R.id.noAdGoldTv) {
            if (dialogFragment.callback != null) {
                dialogFragment.callback.onAction(2);
            }
            EventTracker.getInstance().onEvent(AppEnvironment.instance, "only200_click");
            dialogFragment.closeDialog(false);
        }
    }

}
