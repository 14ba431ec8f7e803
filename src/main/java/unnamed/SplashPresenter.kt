/*
 * Four calls that return nothing; any outcome must reach the screen some other way.
 */
package unnamed

/** A splash-ad presenter, driven by the splash screen's lifecycle. */
interface SplashPresenter {
    fun load()

    fun pause()

    fun stop()

    fun resume()
}
