/*
 * Posts work to the main looper or to one background thread; each runs tasks one at a time in
 * submission order.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.Executors

object ThreadUtils {
    private val main = Handler(Looper.getMainLooper())
    private val background = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long) {
        main.postDelayed(safe(task), delayMillis)
    }

    @JvmStatic
    fun runOnUiThread(task: UiRunnable) {
        // Always queued, even when called on the main thread.
        main.post { task.run() }
    }

    /** Runs the task on a background thread. */
    @JvmStatic
    fun execute(task: Runnable) {
        background.execute(safe(task))
    }

    /**
     * Only SafeRunnable tasks get the try/catch; any other Runnable is posted as given.
     */
    private fun safe(task: Runnable) = if (task !is SafeRunnable) task else Runnable {
        try {
            task.run()
        } catch (e: Exception) {
            Log.e("ThreadUtils", "task failed", e)
        }
    }
}
