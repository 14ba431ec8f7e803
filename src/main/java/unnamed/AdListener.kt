/*
 * Receives a playing ad's progress as a float with a name, plus event strings.
 */
package unnamed

/** A playing ad's progress and events ("RewardVideoShow", "RewardVideoErrorFull", ...). */
interface AdListener {
    fun onAdProgress(progress: Float, name: String)

    fun onAdEvent(event: String)
}
