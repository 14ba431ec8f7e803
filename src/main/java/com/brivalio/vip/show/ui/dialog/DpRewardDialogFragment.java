/*
 * Shows the reward dialog for a HomeCircleRedBean with three buttons, choosing its background from
 * the dialog type. showWithBean stores the bean and type before the base show and uses the type as
 * the fragment tag, so initViews can read both. Clicks pass through AspectExecutor.aroundClick by
 * way of a closure built from this, the view and a join point. handleClick sends an action code to
 * the callback, records a tracking event and closes the dialog.
 */
package com.brivalio.vip.show.ui.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garrilix.common.app.AppEnvironment;
import com.garrilix.common.bean.HomeCircleRedBean;
import com.brivalio.v.show.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import unnamed.AspectExecutor;
import unnamed.EventTracker;

public class DpRewardDialogFragment extends BaseAdDialogFragment implements View.OnClickListener {

    // AspectJ 静态连接点，用于拦截 onClick
    private static JoinPoint.StaticPart onClickStaticPart = null;

    private ImageView closeImage, allTakeImage;
    private TextView ybDesText, goldNumText, ybNumText, noAdGoldText;
    /**
     * Package-private; showWithBean fills it, and initViews reads it once.
     */
    HomeCircleRedBean redBean;
    private FrameLayout contentLayout;
    /**
     * Also used as the fragment tag, so it reaches the express-ad presenter too.
     */
    private String dialogType; //弹框来源

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("DpRewardDialogFragment.java", DpRewardDialogFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.brivalio.vip.show.ui.dialog.DpRewardDialogFragment",
                        "android.view.View", "v", "", "void"), 83);
    }

    /**
     * The bundle is empty; the bean and type arrive through showWithBean, not as arguments.
     */
    public static DpRewardDialogFragment newInstance() {
        DpRewardDialogFragment dialogFragment = new DpRewardDialogFragment();
        Bundle bundle = new Bundle();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AspectExecutor aspect = AspectExecutor.aspectOf();
        // The order this, v, joinPoint matches handleClick's parameters.
        Object[] args = {this, v, joinPoint};
        aspect.aroundClick(new DpClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dp_reward_layout;
    }

    @Override
    protected void initViews(View view) {
        closeImage = view.findViewById(R.id.closeIv);
        allTakeImage = view.findViewById(R.id.allTakeIv);
        ybDesText = view.findViewById(R.id.ybDesTv);
        goldNumText = view.findViewById(R.id.goldNumTv);
        ybNumText = view.findViewById(R.id.ybNumTv);
        noAdGoldText = view.findViewById(R.id.noAdGoldTv);
        contentLayout = view.findViewById(R.id.contentLay);

        // Listeners are attached before the null check, so the buttons work without a bean.
        closeImage.setOnClickListener(this);
        allTakeImage.setOnClickListener(this);
        noAdGoldText.setOnClickListener(this);

        // Without a bean the background and texts keep the layout's values.
        if (redBean == null) return;
        // Only this exact literal selects the task background; any other type, null included, uses
        // the default one.
        if ("每日任务红包任务界面".equals(dialogType)) {
            contentLayout.setBackgroundResource(R.mipmap.vs_pic_task_dialog_bg);
        } else {
            contentLayout.setBackgroundResource(R.mipmap.vs_pic_dialog_bg);
        }
        goldNumText.setText("+" + redBean.getGold());
        ybNumText.setText("+" + redBean.getYb());
        // Example: getXiao_gold() of 200 gives 只领200红包.
        noAdGoldText.setText("只领" + redBean.getXiao_gold() + "红包");
        ybDesText.setText(Html.fromHtml(getString(R.string.home_dp_dialog_des), Html.FROM_HTML_MODE_COMPACT));
    }

    static final void handleClick(DpRewardDialogFragment dialogFragment, View v, JoinPoint joinPoint) {
        // Each branch calls the callback, then records the event, then closes; only close passes
        // true, so it yields 3 and then 0. Other ids do nothing.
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

    public void showWithBean(FragmentManager manager, String type, HomeCircleRedBean bean) {
        // Both fields must be set before super.show, since onCreateView reads them only after the
        // show transaction runs.
        this.redBean = bean;
        this.dialogType = type;
        super.show(manager, type);
    }
}
