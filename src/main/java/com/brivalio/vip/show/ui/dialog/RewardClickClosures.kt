/*
 * Each run ignores its args, casts the three state entries and calls handleClick on the matching
 * fragment class, then returns null because the handler gives nothing back. State built in another
 * order, or holding the wrong dialog type, fails with a ClassCastException.
 */
package com.brivalio.vip.show.ui.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

// AspectJ around-closures that run the reward dialogs' click handlers; state holds the dialog, the
// view and the join point in that order.

class DpClickClosure(state: Array<Any?>) : AroundClosure(state) {
    override fun run(args: Array<Any?>): Any? {
        DpRewardDialogFragment.handleClick(state[0] as DpRewardDialogFragment, state[1] as View, state[2] as JoinPoint)
        return null
    }
}

/**
 * Works like the first closure, but expects a DpRewardDialogFragment2 in the first slot.
 */
class DpClickClosure2(state: Array<Any?>) : AroundClosure(state) {
    override fun run(args: Array<Any?>): Any? {
        DpRewardDialogFragment2.handleClick(state[0] as DpRewardDialogFragment2, state[1] as View, state[2] as JoinPoint)
        return null
    }
}

/**
 * Works the same way for CaigeRewardDialogFragment.
 */
class CaigeClickClosure(state: Array<Any?>) : AroundClosure(state) {
    override fun run(args: Array<Any?>): Any? {
        CaigeRewardDialogFragment.handleClick(state[0] as CaigeRewardDialogFragment, state[1] as View, state[2] as JoinPoint)
        return null
    }
}
