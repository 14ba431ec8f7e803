/*
 * onSuccess may carry a null result; onError carries both a message and a code.
 */
package unnamed

/** A request's bean with its business status, or the error. */
interface GoldResultCallback<T> {
    fun onSuccess(result: T?, status: Int)

    fun onError(errMsg: String, errCode: Int)
}
