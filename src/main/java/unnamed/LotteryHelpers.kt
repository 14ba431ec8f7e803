package unnamed

import android.view.View
import com.garrilix.common.app.AppEnvironment

/** Work for the main thread. */
interface UiRunnable {
    fun run()
}

object TimeUtils {
    fun now(): Long = System.currentTimeMillis()
}

/** Reports the Alipay cash-out events (with their timing) to the analytics as they happen. */
object EventReporter {
    fun report(event: String, status: String, time: String = "") {
        EventTracker.getInstance().onEvent(AppEnvironment.instance, event, "$status $time")
    }

    /** Nothing is kept between reports, so there is nothing to clear. */
    fun reset() {}
}

/** A click that does nothing within delay ms after the last one on this view. */
fun View.clickNoRepeat(delay: Long = 500, action: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = android.os.SystemClock.elapsedRealtime()
        if (last == 0L || now - last !in 0 until delay) {
            last = now
            action(it)
        }
    }
}
