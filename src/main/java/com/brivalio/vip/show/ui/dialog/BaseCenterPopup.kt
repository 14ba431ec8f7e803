/*
 * Base for centered popups that need an Activity: it obtains the shared full-screen ad presenter
 * on creation, removes any EventBus registration a subclass made when dismissed, and can fill or
 * hide a bottom ad slot.
 */
package com.brivalio.vip.show.ui.dialog

import android.app.Activity
import android.widget.FrameLayout
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.ad.msdk.presenter.BottomAdPresenter
import com.garrilix.common.app.AppEnvironment
import com.garrilix.common.bean.BottomADParam
import com.lxj.xpopup.core.CenterPopupView
import me.hgj.jetpackmvvm.ext.view.gone
import org.greenrobot.eventbus.EventBus
import unnamed.UserConfigStore

abstract class BaseCenterPopup(private val mActivity: Activity, private val callback: (() -> Unit)? = null) :
    CenterPopupView(mActivity) {

    override fun onCreate() {
        super.onCreate()
        // 提前获取广告 Presenter 实例
        BestInterFullRewardAdPresenter.getInstance(mActivity)
    }

    override fun onDismiss() {
        // Subclasses may register themselves for events, and unregistering before the superclass
        // dismiss stops a closed popup from receiving more; the check skips popups that never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDismiss()
    }

    /**
     * 加载底部广告
     */
    open fun loadBottomAd(bottomFrameLayout: FrameLayout?, param: BottomADParam) {
        //无广告
        if (AppEnvironment.isAdFree()) {
            bottomFrameLayout?.gone()
            return
        }
        //开关控制
        if (!UserConfigStore.appConfig.isDialog_bottom_ad_switch) {
            bottomFrameLayout?.gone()
            return
        }

        // Ad-free mode or a disabled dialog-bottom-ad switch has already hidden the slot;
        // otherwise the shared presenter is given this dialog's params and shows into the frame.
        BottomAdPresenter.getInstance(mActivity).apply {
            setParams(param.isDialog, param.module_type, param.did)
        }.show(mActivity, bottomFrameLayout)

    }


}
