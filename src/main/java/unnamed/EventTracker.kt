/*
 * Singleton that writes events to logcat as package, id and label. It also times keyed spans:
 * trackEventStart stores a start time, and trackEventEnd logs the milliseconds elapsed since then.
 */
package unnamed

import android.content.Context
import android.util.Log

/**
 * The app's analytics: each event id, with its label, goes to the log.
 */
class EventTracker private constructor() {

    companion object {
        private val instance = EventTracker()

        @JvmStatic
        fun getInstance(): EventTracker = instance
    }

    fun onEvent(context: Context, eventId: String) = onEvent(context, eventId, "")

    fun onEvent(context: Context, eventId: String, label: String) {
        Log.d("EventTracker", "${context.packageName} $eventId $label")
    }

    private val starts = HashMap<String, Long>()

    /** Starts timing a view under key; trackEventEnd logs how long it lasted. */
    fun trackEventStart(context: Context?, key: String) {
        // A second start for the same key overwrites the first.
        starts[key] = System.currentTimeMillis()
    }

    fun trackEventEnd(context: Context?, key: String) {
        // An end with no matching start logs nothing, and remove makes each start count only once.
        val start = starts.remove(key) ?: return
        Log.d("EventTracker", "$key ${System.currentTimeMillis() - start} ms")
    }
}
