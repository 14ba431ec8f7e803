/*
 * Both calls carry the message; only the final error also carries the code.
 */
package unnamed

/** What the config loader tells the agreement screen: an error worth a retry, or a final one. */
interface LoaderCallback {
    fun onRetryError(msg: String)

    fun onFinalError(errCode: Int, msg: String)
}
