/*
 * A singleton whose reload only blanks the stored token through UserManager; uid stays, and no
 * request is sent.
 */
package unnamed

/**
 * Clears the expired session before the config is loaded again, so the backend signs the device
 * in anew.
 */
class ReloadManager private constructor() {
    companion object {
        private val instance = ReloadManager()

        @JvmStatic
        fun getInstance(): ReloadManager = instance
    }

    fun reload() {
        UserManager.getInstance().token = ""
    }
}
