/*
 * All keys share the "app" file; writes use apply, so later reads see them at once while the disk
 * write happens in the background.
 */
package unnamed

import android.content.Context
import com.garrilix.common.app.AppEnvironment

/**
 * The app's key-value store (SharedPreferences "app").
 */
object SpUtils {
    /**
     * A getter, so the preferences are looked up on each call, never before the first use.
     */
    private val prefs get() = AppEnvironment.instance.getSharedPreferences("app", Context.MODE_PRIVATE)

    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = prefs.getBoolean(key, defaultValue)

    @JvmStatic
    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    @JvmStatic
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
}
