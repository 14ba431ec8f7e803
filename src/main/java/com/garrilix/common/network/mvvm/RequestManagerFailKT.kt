/*
 * Adapts two Kotlin lambdas to ApiRequestManager's callback interface, so callers pass functions
 * instead of an object.
 */
package com.garrilix.common.network.mvvm

/** A failed request: the message and code ApiRequestManager reported. */
class RequestError(val errorMsg: String, val errorCode: Int)

/**
 * A request callback built from two functions: the bean on success, a RequestError on failure.
 */
class RequestManagerFailKT<T>(
    private val success: (T) -> Unit,
    private val fail: (RequestError) -> Unit
) : ApiRequestManager.ResultCallback<T> {

    /**
     * Only the bean reaches success; code and msg are dropped.
     */
    override fun onSuccess(data: T, code: Int, msg: String?) = success(data)

    /**
     * isApiError is dropped; only msg and code reach fail.
     */
    override fun onError(isApiError: Boolean, code: Int, msg: String) = fail(RequestError(msg, code))
}
