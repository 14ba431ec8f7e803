package com.lxj.xpopup.impl

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lxj.xpopup.core.BasePopupView

/** Stand-in for XPopup's full-screen popup: the content fills the window. */
open class FullScreenPopupView(context: Context) : BasePopupView(context) {
    protected val contentView: View get() = popupImplView

    override fun initPopupContent() {
        popupContentView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        popupImplView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
