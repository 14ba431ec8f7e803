package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity

/** Stand-in for XPopup's bottom sheet: the content at the bottom of the window. */
open class BottomPopupView(context: Context) : BasePopupView(context) {
    /**
     * XPopup's bottom sheet slides up and can be dragged down to close; this one only sits at the
     * bottom of the window.
     */
    override fun contentGravity(): Int = Gravity.BOTTOM
}
