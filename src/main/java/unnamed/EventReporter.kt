/*
 * Forwards each event to EventTracker with the application context, using status and time joined
 * by a space as the label.
 */
package unnamed

import com.garrilix.common.app.AppEnvironment

/** Reports the Alipay cash-out events (with their timing) to the analytics as they happen. */
object EventReporter {
    fun report(event: String, status: String, time: String = "") {
        EventTracker.getInstance().onEvent(AppEnvironment.instance, event, "$status $time")
    }

    /** Nothing is kept between reports, so there is nothing to clear. */
    fun reset() {}
}
