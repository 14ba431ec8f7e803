/*
 * ThreadUtils.runOnUiThread takes this type and posts its run to the main looper.
 */
package unnamed

/** Work for the main thread. */
interface UiRunnable {
    fun run()
}
