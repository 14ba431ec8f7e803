/*
 * Shows a centered popup announcing a pass card. onCreate binds the title, the next button and an
 * ad container, then starts a bottom ad inside that container. A tap on the next button goes to
 * the caller's callback, which receives the dialog itself.
 */
package com.brivalio.vip.show.ui.dialog

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.garrilix.common.bean.BottomADParam
import com.brivalio.v.show.R

/**
 * 追剧赢奖励的获得通行证
 */
class ZjyjlGetPassCardDialog(mActivity: Activity, var toNextCallback: (ZjyjlGetPassCardDialog) -> Unit) : BaseCenterPopup(mActivity), View.OnClickListener {

    lateinit var tvTitle: TextView
    lateinit var btnNext: Button
    lateinit var adContainer: FrameLayout

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_zjyjl_get_passcard
    }

    override fun onCreate() {
        super.onCreate()
        tvTitle = findViewById(R.id.tv_title)
        btnNext = findViewById(R.id.btn_next_task)
        adContainer = findViewById(R.id.layout_ad_container)
        btnNext.setOnClickListener(this)
        // The ad load starts only after adContainer is bound, because the container is passed in
        // as the ad's target.
        loadBottomAd(adContainer, BottomADParam(true,"追剧赢奖励弹窗底部",""))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The dialog does not dismiss itself, so closing it is left to the callback.
            R.id.btn_next_task -> toNextCallback.invoke(this)
        }
    }

}
