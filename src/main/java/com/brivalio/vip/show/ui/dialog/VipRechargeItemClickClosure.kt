package com.brivalio.vip.show.ui.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.internal.Conversions

// AspectJ around-closure that runs the original item click handler with the captured arguments.
open class VipRechargeItemClickClosure(os: Array<Any?>) : AroundClosure(os) {
    override fun run(os: Array<Any?>): Any? {
        val state = state
        // State is target, view, boxed position, join point; Conversions.intValue unboxes the
        // position, so it must be numeric.
        `VipRechargeDialog2$2`.handleItemClick(state[0] as `VipRechargeDialog2$2`, state[1] as View, Conversions.intValue(state[2]), state[3] as JoinPoint)
        return null
    }
}
