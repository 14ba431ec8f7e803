/*
 * A singleton whose uid and token read and write the "user" preferences on every access; a missing
 * key reads as an empty string.
 */
package unnamed

import android.content.Context
import com.garrilix.common.app.AppEnvironment

/**
 * The signed-in user's session: uid and token, kept in the app's preferences.
 */
class UserManager private constructor() {

    companion object {
        private val instance = UserManager()

        @JvmStatic
        fun getInstance(): UserManager = instance
    }

    /**
     * A separate file from SpUtils' "app", looked up on each access.
     */
    private val prefs get() = AppEnvironment.instance.getSharedPreferences("user", Context.MODE_PRIVATE)

    var uid: String
        get() = prefs.getString("uid", "") ?: ""
        set(value) = prefs.edit().putString("uid", value).apply()

    var token: String
        get() = prefs.getString("token", "") ?: ""
        set(value) = prefs.edit().putString("token", value).apply()
}
