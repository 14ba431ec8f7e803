package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

/**
 * Stand-in for the app's bottom banner presenter over the Bytedance ad SDK: the banner slot gets
 * an empty view.
 */
class BottomAdPresenter private constructor() {
    companion object {
        private val instance = BottomAdPresenter()

        fun getInstance(activity: Activity) = instance
    }

    fun setParams(isDialog: Boolean, moduleType: String, did: String) {}

    fun show(activity: Activity, container: FrameLayout?) {
        container?.removeAllViews()
        container?.addView(View(activity))
    }
}
