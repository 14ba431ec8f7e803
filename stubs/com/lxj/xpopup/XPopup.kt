package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

/**
 * Stand-in for the XPopup library (not served here): the builder sets how a custom popup may be
 * dismissed and its shadow colour, then hands the popup back to be shown.
 */
class XPopup {
    class Builder(private val context: Context?) {
        private var dismissOnBackPressed = true
        private var dismissOnTouchOutside = true
        private var shadowBgColor = BasePopupView.DEFAULT_SHADOW

        fun dismissOnBackPressed(value: Boolean) = apply { dismissOnBackPressed = value }

        fun dismissOnTouchOutside(value: Boolean) = apply { dismissOnTouchOutside = value }

        fun shadowBgColor(color: Int) = apply { shadowBgColor = color }

        fun asCustom(popup: BasePopupView?): BasePopupView = popup!!.also {
            it.dismissOnBackPressed = dismissOnBackPressed
            it.dismissOnTouchOutside = dismissOnTouchOutside
            it.shadowBgColor = shadowBgColor
        }
    }
}
