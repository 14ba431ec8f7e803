/*
 * Records agreement by writing false to KEY_SHOW_GUIDE in SpUtils.
 */
package unnamed

object ConsentHelper {
    /** The user agreed to the privacy terms: the splash no longer sends them to the agreement. */
    @JvmStatic
    fun markAgreed() = SpUtils.putBoolean("KEY_SHOW_GUIDE", false)
}
