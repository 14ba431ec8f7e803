/*
 * Runs the advised code by taking the fragment from state[0] and the JoinPoint from state[1] and
 * passing them to BaseWithdrawDialogFragment.logAuthSuccess. It ignores run's args and returns
 * null.
 */
package com.common.withdraw.dialog

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/**
 * AspectJ around-closure that runs the woven method body.
 */
class BaseWithdrawDialogFragmentAroundClosure(state: Array<Any?>) : AroundClosure(state) {
  override fun run(args: Array<Any?>): Any? {
    val target = state[0] as BaseWithdrawDialogFragment<*, *>
    val jp = state[1] as JoinPoint
    BaseWithdrawDialogFragment.logAuthSuccess(target, jp)
    return null
  }
}
