/*
 * Forwards one lookup, by hongbaoId, to a private ApiRequestManager and returns nothing; the
 * result arrives only through the callback.
 */
package com.garrilix.common.network

import com.garrilix.common.bean.redenvelope.EnvelopeWithdrawInfoBean
import com.garrilix.common.network.mvvm.ApiRequestManager

/**
 * The red-envelope requests, sent through ApiRequestManager.
 */
class EnvelopeApiManager {

    interface ResultCallback<T> : ApiRequestManager.ResultCallback<T>

    private val request = ApiRequestManager()

    fun fetchWithdrawInfo(hongbaoId: String, callback: ResultCallback<EnvelopeWithdrawInfoBean>) {
        request.fetchEnvelopeWithdrawInfo(hongbaoId, callback)
    }
}
