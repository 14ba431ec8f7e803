/*
 * Supplies a wall-clock time that advances with the monotonic elapsed-realtime clock, truncates
 * timestamps to local midnight, and formats times through one reusable SimpleDateFormat per
 * thread.
 */
package unnamed

import android.os.SystemClock
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    /**
     * Both bases are captured once, when the object initialises, so later changes to the device
     * clock do not shift currentTimeMillis.
     */
    private var baseWallClockMillis: Long = System.currentTimeMillis()
    private var baseElapsedMillis = SystemClock.elapsedRealtime()


    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own instance.
     */
    private val dateFormatCache = ThreadLocal<SimpleDateFormat>()

    @JvmStatic
    val currentTimeMillis: Long
        
        get() {
            // For example, a base of 1,000,000 with 5,000 ms elapsed since capture gives
            // 1,005,000.
            return baseWallClockMillis + (SystemClock.elapsedRealtime() - baseElapsedMillis)
        }

    private fun getDateFormat(pattern: String):SimpleDateFormat {
        // Reuse the thread's formatter and apply the requested pattern
        var formatter = dateFormatCache.get()
        if (formatter == null) {
            formatter = SimpleDateFormat(pattern, Locale.getDefault())
            dateFormatCache.set(formatter)
        } else {
            // The Locale is fixed when the formatter is first created, and later calls only swap
            // the pattern.
            formatter.applyPattern(pattern)
        }

        return formatter
    }

    /**
     * Uses the default Calendar time zone, so the result is local midnight of the day containing
     * utc, in epoch millis.
     */
    fun startOfDay(utc: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date(utc)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.time.time
    }

    fun formatTime(timeMillis: Long, pattern: String): String {
        return getDateFormat(pattern).format(Date(timeMillis))
    }

}
