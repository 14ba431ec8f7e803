/*
 * Pairs a Status with data and msg, both null unless given, and declares a retry hook a screen
 * implements.
 */
package com.garrilix.common.network

enum class Status { LOADING, SUCCESS, ERROR }

/** A load's state: loading, its data, or its error message. */
class NetworkResult(val status: Status, val data: Any? = null, val msg: String? = null)

/** A screen that can load its data again after an error. */
interface RetryListener {
    fun retry()
}
