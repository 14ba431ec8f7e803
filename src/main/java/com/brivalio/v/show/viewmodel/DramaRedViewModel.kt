/*
 * Uses one request manager for both calls. loadDramaCircle publishes a LOADING, SUCCESS or ERROR
 * NetworkResult, and reportRed publishes the backend's answer to a claimed red packet. Screens
 * read the two values through the accessor functions, and onCleared asks the shared manager to
 * cancel all its calls.
 */
package com.brivalio.v.show.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.bean.drama.DramaCircleRedBean
import com.garrilix.common.bean.drama.DramaRedBean
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.NetworkResult
import com.garrilix.common.network.Status
import com.garrilix.common.network.mvvm.ApiRequestManager

/**
 * The drama red-packet circle: loads its progress and reports the red packets the user claims.
 */
class DramaRedViewModel : ViewModel() {
    private val request = ApiRequestManager()
    private val dramaCircle = MutableLiveData<NetworkResult?>()
    private val red = MutableLiveData<DramaRedBean?>()

    fun dramaCircleLiveData(): LiveData<NetworkResult?> = dramaCircle

    /**
     * Handed out as mutable, so a screen may also set or reset the value itself.
     */
    fun redLiveData(): MutableLiveData<DramaRedBean?> = red

    fun loadDramaCircle() {
        // Set before the call, so an observer sees LOADING first and then SUCCESS or ERROR.
        dramaCircle.value = NetworkResult(Status.LOADING)
        request.fetchDramaCircle(object : ApiRequestManager.ResultCallback<DramaCircleRedBean> {
            override fun onSuccess(data: DramaCircleRedBean?, code: Int, msg: String?) {
                dramaCircle.value = NetworkResult(Status.SUCCESS, data)
            }

            override fun onError(isApiError: Boolean, code: Int, msg: String) {
                // This result carries only the message, with no data.
                dramaCircle.value = NetworkResult(Status.ERROR, msg = msg)
            }
        })
    }

    fun reportRed(type: String, ecpm: String, redId: String, adEcpm: String) {
        request.reportDramaRed(type, ecpm, redId, adEcpm, object : ApiRequestManager.ResultCallback<DramaRedBean> {
            override fun onSuccess(data: DramaRedBean?, code: Int, msg: String?) {
                // A null answer is posted as null too.
                red.value = data
            }

            // A failed report only shows a toast; red keeps its previous value.
            override fun onError(isApiError: Boolean, code: Int, msg: String) = ToastHelper.show(msg)
        })
    }

    override fun onCleared() = request.cancelAll()
}
