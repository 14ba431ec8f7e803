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
}
