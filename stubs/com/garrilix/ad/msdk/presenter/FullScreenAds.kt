package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

// Stand-ins for the app's full-screen and interstitial ad presenters over the Bytedance ad SDK:
// the ad shows at once in a full-screen window, which a tap closes.

private fun showFullScreenAd(activity: Activity, position: Int) {
    val ad = TextView(activity).apply {
        text = "全屏广告 $position"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xD9))
    }
    val window = Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen)
    window.setContentView(ad)
    ad.setOnClickListener { window.dismiss() }
    window.show()
}

class FullScreenPresenter private constructor() {
    companion object {
        private val instance = FullScreenPresenter()

        fun getInstance(activity: Activity) = instance
    }

    fun showAd(position: Int, listener: Any?, activity: Activity) = showFullScreenAd(activity, position)
}

class InterFullSinglePresenter private constructor() {
    companion object {
        private val instance = InterFullSinglePresenter()

        fun getInstance(activity: Activity) = instance
    }

    fun showAd(position: Int, activity: Activity) = showFullScreenAd(activity, position)
}
