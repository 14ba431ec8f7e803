/*
 * Compares DateUtils.startOfDay of the install time with that of now; a user is old only when the
 * install's value is strictly smaller.
 */
package unnamed

import com.garrilix.common.app.AppEnvironment

object UserTypeUtils {
    /** A user is old from the second day after the app was first installed. */
    fun isOld(): Boolean {
        val app = AppEnvironment.instance
        val installed = app.packageManager.getPackageInfo(app.packageName, 0).firstInstallTime
        return DateUtils.startOfDay(installed) < DateUtils.startOfDay(System.currentTimeMillis())
    }
}
