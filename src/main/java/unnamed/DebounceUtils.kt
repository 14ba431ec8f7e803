/*
 * Uses one app-wide timestamp, so a click anywhere blocks clicks everywhere for 500 ms.
 */
package unnamed

import android.os.SystemClock

object DebounceUtils {
    private var lastClick = 0L

    /** False for a call within 500 ms after the last valid one. */
    @JvmStatic
    fun isValidClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // A rejected click does not move lastClick.
        if (lastClick != 0L && now - lastClick in 0 until 500) return false
        lastClick = now
        return true
    }
}
