package unnamed

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

open class TrackingAroundClosure(arr: Array<Any?>) : AroundClosure(arr) {

    override fun run(args: Array<Any>): Any? {
        // state must hold the handler, the clicked view and the join point in slots 0 to 2, or the
        // casts fail.
        val state = this.state

        val _this = state[0] as ViewClickHandler
        val target = state[1] as View
        val thisJoinPoint = state[2] as JoinPoint

        ViewClickHandler.onViewClick(_this, target, thisJoinPoint)
        return null
    }
}
