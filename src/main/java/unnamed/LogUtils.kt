/*
 * Thin wrappers over android.util.Log; @JvmStatic lets Java call LogUtils.d directly, and only d
 * accepts a null tag.
 */
package unnamed

import android.util.Log

/**
 * The app's log: debug, info and error lines under a tag.
 */
object LogUtils {
    @JvmStatic
    fun d(tag: String?, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
