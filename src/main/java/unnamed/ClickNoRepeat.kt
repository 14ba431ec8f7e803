/*
 * Each call captures its own last, so every view throttles on its own. With a delay of 500, a
 * click 300 ms after the last accepted one is dropped.
 */
package unnamed

import android.view.View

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
