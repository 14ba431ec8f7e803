/*
 * Loads the drama tasks once, in the constructor, and posts them to taskData, or posts the error
 * message to toastMessage. It is a plain class rather than a ViewModel, so nothing in it cancels
 * the load on its own; its owner calls release.
 */
package com.brivalio.v.show.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.drama.DramaTaskBean
import com.garrilix.common.network.mvvm.ApiRequestManager

/**
 * The drama-task sheet's data, loaded when it is created; release drops a load in flight.
 */
class ZjyjlBottomDialogViewModel {
    private val request = ApiRequestManager()
    val taskData = MutableLiveData<DramaTaskBean>()
    val toastMessage = MutableLiveData<String>()

    init {
        request.fetchDramaTask(object : ApiRequestManager.ResultCallback<DramaTaskBean> {
            override fun onSuccess(data: DramaTaskBean?, code: Int, msg: String?) {
                // Null data is skipped, leaving taskData unset.
                data?.let { taskData.value = it }
            }

            override fun onError(isApiError: Boolean, code: Int, msg: String) {
                toastMessage.value = msg
            }
        })
    }

    fun release() = request.cancelAll()
}
