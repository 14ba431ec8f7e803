/*
 * Runs a suspend call in a new main-dispatcher coroutine and catches any Exception. The value goes
 * to success; a failure is wrapped as ApiException and goes to error. ApiException is a plain
 * value handed to the callback, never thrown.
 */
package com.brivalio.v.show.web.interfaces

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** A failed request to a third-party API: its HTTP or error code and message. */
class ApiException(val errCode: Int, val errorMsg: String)

/** Runs the request and hands its result, or its failure, to the main thread. */
fun <T> apiRequest(block: suspend () -> T, success: (T) -> Unit, error: (ApiException) -> Unit) {
    /**
     * Each call gets a fresh scope and returns no Job, so callers have nothing to cancel it with.
     */
    CoroutineScope(Dispatchers.Main).launch {
        val result = try {
            Result.success(block())
        } catch (e: Exception) {
            Result.failure(e)
        }
        result.fold(success) {
            // A retrofit HttpException gives its HTTP code and anything else gives -1; a null
            // message becomes empty.
            error(ApiException((it as? retrofit2.HttpException)?.code() ?: -1, it.message ?: ""))
        }
    }
}
