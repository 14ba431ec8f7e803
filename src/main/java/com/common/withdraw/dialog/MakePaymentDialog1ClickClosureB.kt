/*
 * Calls MakePaymentDialog.onContinueClick with the dialog in state[0], the clicked View in
 * state[1] and the JoinPoint in state[2]. It ignores run's args and returns null, and any other
 * state order fails at the casts.
 */
package com.common.withdraw.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/**
 * AspectJ around-closure that runs the woven click handler body.
 */
class MakePaymentDialog1ClickClosureB(state: Array<Any?>) : AroundClosure(state) {
  override fun run(args: Array<Any?>): Any? {
    val target = state[0] as MakePaymentDialog
    val view = state[1] as View
    val jp = state[2] as JoinPoint
    MakePaymentDialog.onContinueClick(target, view, jp)
    return null
  }
}
