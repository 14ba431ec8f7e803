/*
 * Fetches the start flow's home data on each fetchData call and posts the untyped result to
 * homeData for the screen to observe.
 */
package com.brivalio.v.show.ui.fragment.holder

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.network.mvvm.ApiRequestManager

/** The new user's start flow: its home data from the backend. */
class StartFlowViewModel : ViewModel() {
    val homeData = MutableLiveData<Any?>()

    fun fetchData() {
        ApiRequestManager().fetchHomeData(object : ApiRequestManager.ResultCallback<Any?> {
            override fun onSuccess(data: Any?, code: Int, msg: String?) {
                // Null data is posted as well, replacing any earlier value.
                homeData.value = data
            }

            // Failures are dropped: homeData keeps its last value and observers get no signal.
            override fun onError(isApiError: Boolean, code: Int, msg: String) {}
        })
    }
}
