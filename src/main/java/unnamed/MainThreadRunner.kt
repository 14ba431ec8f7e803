/*
 * Queues a block on the main looper; it always runs later, never inline.
 */
package unnamed

import android.os.Handler
import android.os.Looper

object MainThreadRunner {
    private val main = Handler(Looper.getMainLooper())

    fun post(block: () -> Unit) {
        main.post(block)
    }
}
