/*
 * Three callbacks: the ad shown, the ad dismissed, and a redirect carrying a url.
 */
package unnamed

/** The splash ad's events. */
interface SplashListener {
    fun onAdShown()

    fun onAdDismiss()

    fun onRedirect(url: String)
}
