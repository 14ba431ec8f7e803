/*
 * XPopup's centred popup scales and fades in by default; this one sets no animator, so it appears
 * at once.
 */
package com.lxj.xpopup.core

import android.content.Context
import android.view.View

/** Stand-in for XPopup's centred popup: the content in the middle of the window. */
open class CenterPopupView(context: Context) : BasePopupView(context) {
    protected val contentView: View get() = popupImplView
}
