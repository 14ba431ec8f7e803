/*
 * Carries shared state that screens, dialogs and SDK callbacks use to tell each other about
 * sign-ins, binds, wallet data and withdrawals. Fields come either as EventLiveData or as
 * MutableLiveData, which keeps the last value for any observer added later. All users reach the
 * one instance kept by AppEnvironment through appViewModel().
 */
package com.garrilix.common.app

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.model.videoshow.RedPaperModel
import com.garrilix.common.model.videoshow.YiDunAuthModel
import com.garrilix.mvvm.net.WechatUserInfo
import unnamed.AuthResultBean
import me.hgj.jetpackmvvm.callback.livedata.event.EventLiveData

/**
 * The app-wide shared state.
 */
class AppViewModel : ViewModel() {
    /**
     * Private, but redPaperNumLiveData hands out this mutable object itself, so any caller can
     * both read and post the count.
     */
    private val redPaperNum = MutableLiveData<Int>()

    /** WeChat's answers to auth requests: state, code and errorCode (0 ok, -2 cancelled, -4 denied). */
    val events = EventLiveData<Map<String, Any?>>()

    /** The signed-in WeChat user. */
    val wechatUserInfo = MutableLiveData<WechatUserInfo>()

    /** The wallet's red-paper data, as the backend last sent it. */
    val redPaperResult = EventLiveData<RedPaperModel.Result>()

    /** WeChat's code for an auth request without a state (the wallet's WeChat sign-in). */
    val wechatAuthCode = EventLiveData<String>()

    /** Alipay's approval of the wallet's sign-in. */
    val authResult = EventLiveData<AuthResultBean>()

    /** The one-click phone auth's token pair. */
    val yiDunAuth = EventLiveData<YiDunAuthModel>()

    /** A sign-in or verification for a withdrawal ended (true: it may go on). */
    val loginResult = EventLiveData<Boolean>()

    /** The phone check passed: the gold-coin screen and the withdraw panel submit their withdrawal. */
    val withdrawRefresh = EventLiveData<Boolean>()

    /**
     * MutableLiveData keeps the last bind state posted, so an observer added later still receives
     * it.
     */
    val wechatBound = MutableLiveData<Boolean>()
    val alipayBound = MutableLiveData<Boolean>()

    /** A reward video unlocked a tier; an ad asked for the sign-in. */
    val rewardDoneLive = MutableLiveData<Boolean>()
    val loginFlag = MutableLiveData<Boolean>()

    /** The withdraw panel's selection is cleared; a withdrawal was deposited. */
    val resetSelection = EventLiveData<Boolean>()
    val depositSuccess = EventLiveData<Boolean>()

    /** A tier above the balance: its id and balance kind for the earning page. */
    val selectedWithdrawEvent = MutableLiveData<String>()
    val payTypeEvent = MutableLiveData<Int>()

    /** Red papers earned that the user has not yet turned into a video task. */
    fun redPaperNumLiveData(): MutableLiveData<Int> = redPaperNum
}

/** The app's shared view model. */
fun appViewModel(): AppViewModel = AppEnvironment.instance.viewModel
