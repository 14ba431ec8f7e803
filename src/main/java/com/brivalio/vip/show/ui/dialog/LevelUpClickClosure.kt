package com.brivalio.vip.show.ui.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

// AspectJ around-closure that runs the original click handler with the captured arguments.
open class LevelUpClickClosure(os: Array<Any?>) : AroundClosure(os) {
    override fun run(os: Array<Any?>): Any? {
        val state = state
        // Casts assume state holds dialog, view, join point in that order; returns null.
        LevelUpDialog.handleClick(state[0] as LevelUpDialog, state[1] as View, state[2] as JoinPoint)
        return null
    }
}
