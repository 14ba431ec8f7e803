package com.lxj.xpopup.animator

import android.view.View
import com.lxj.xpopup.enums.PopupAnimation

/** Stand-in for XPopup's popup animator: animates the target when the popup shows. */
abstract class PopupAnimator(protected val target: View, protected val duration: Int) {
    /**
     * XPopup's animator also has animateDismiss; here a popup closes without animation.
     */
    abstract fun animateShow()
}

/** Stand-in for XPopup's scale-and-fade animator. */
class ScaleAlphaAnimator(target: View, duration: Int, private val animation: PopupAnimation) : PopupAnimator(target, duration) {
    override fun animateShow() {
        target.alpha = 0f
        target.scaleX = 0.8f
        target.scaleY = 0.8f
        target.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(duration.toLong()).start()
    }
}
