/*
 * onReady receives a status code and an optional message.
 */
package unnamed

/** What the config loader tells the splash screen: loaded, or the error message. */
interface ErrorListener {
    fun onReady(code: Int, msg: String?)

    fun onError(errMsg: String)
}
