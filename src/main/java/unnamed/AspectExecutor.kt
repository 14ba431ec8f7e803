/*
 * Singleton aspect whose around advice logs the intercepted method's full signature and then
 * proceeds. aspectOf returns the one instance.
 */
package unnamed

import org.aspectj.lang.ProceedingJoinPoint

/**
 * The app's click aspect: each woven click is logged with its method, then runs.
 */
class AspectExecutor {
    companion object {
        private val instance = AspectExecutor()

        @JvmStatic
        fun aspectOf(): AspectExecutor = instance
    }

    fun aroundClick(joinPoint: ProceedingJoinPoint): Any? {
        LogUtils.d("AspectExecutor", "click ${joinPoint.signature.toLongString()}")
        return joinPoint.proceed()
    }
}
