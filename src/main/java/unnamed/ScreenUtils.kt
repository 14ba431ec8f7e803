/*
 * With no context, metrics come from AppEnvironment.instance; dp2px prefers the density stored by
 * init.
 */
package unnamed

import android.content.Context
import com.garrilix.common.app.AppEnvironment

/**
 * Screen metrics in pixels, read from the display of the given context.
 */
object ScreenUtils {
    /**
     * Zero until init runs; dp2px then reads the density on every call.
     */
    private var density = 0f

    /** Keeps the screen density for dp2px. */
    @JvmStatic
    fun init(context: Context) {
        density = context.resources.displayMetrics.density
    }

    /**
     * Adds 0.5 before truncating, rounding positive results: 10dp at density 2.75 is 27.5, giving
     * 28.
     */
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int =
        (dp * (if (density > 0) density else (context ?: AppEnvironment.instance).resources.displayMetrics.density) + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = (context ?: AppEnvironment.instance).resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = (context ?: AppEnvironment.instance).resources.displayMetrics.heightPixels
}
