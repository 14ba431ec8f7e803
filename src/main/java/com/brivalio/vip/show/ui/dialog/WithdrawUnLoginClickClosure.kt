package com.brivalio.vip.show.ui.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

// AspectJ around-closure that runs the original click handler with the captured arguments.
open class WithdrawUnLoginClickClosure(state: Array<Any?>) : AroundClosure(state) {
    override fun run(args: Array<Any?>): Any? {
        // State is ordered target, view, join point; a different order fails the casts with
        // ClassCastException.
        WithdrawUnLoginDialogConfirmListener.handleClick(state[0] as WithdrawUnLoginDialogConfirmListener, state[1] as View, state[2] as JoinPoint)
        // The run arguments are ignored and the result is always null.
        return null
    }
}
