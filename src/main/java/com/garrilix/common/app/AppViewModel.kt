package com.garrilix.common.app

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.mvvm.net.WechatUserInfo
import me.hgj.jetpackmvvm.callback.livedata.event.EventLiveData

/**
 * The app-wide shared state.
 */
class AppViewModel : ViewModel() {
    private val redPaperNum = MutableLiveData<Int>()

    /** WeChat's answers to auth requests: state, code and errorCode (0 ok, -2 cancelled, -4 denied). */
    val events = EventLiveData<Map<String, Any?>>()

    /** The signed-in WeChat user. */
    val wechatUserInfo = MutableLiveData<WechatUserInfo>()

    /** Red papers earned that the user has not yet turned into a video task. */
    fun redPaperNumLiveData(): MutableLiveData<Int> = redPaperNum
}

/** The app's shared view model. */
fun appViewModel(): AppViewModel = AppEnvironment.instance.viewModel
