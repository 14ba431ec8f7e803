/*
 * Drives the wallet's network calls through one request manager and hands most results to the
 * shared appViewModel() state rather than to its own fields. Red-paper data loads on creation and
 * again after each successful withdrawal. The bind steps report to appViewModel().loginResult as
 * true or false. The captcha check always ends with a value in verifyResult, and the WeChat token
 * call alone goes through apiRequest instead of the manager.
 */
package com.brivalio.v.show.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivalio.v.show.web.interfaces.apiRequest
import com.garrilix.common.app.appViewModel
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.model.videoshow.RedPaperModel
import com.garrilix.common.model.videoshow.YiDunVerifyModel
import com.garrilix.common.network.mvvm.ApiRequestManager
import com.garrilix.common.utils.ali.authorizeAlipay
import com.garrilix.mvvm.net.apiService
import unnamed.AuthResultBean
import unnamed.GsonUtils
import unnamed.SpUtils

/**
 * The wallet: the red-paper data from the backend (into appViewModel().redPaperResult), the
 * values the wallet screens show, and the withdrawal with its checks (captcha, one-click phone
 * auth, WeChat and Alipay sign-in).
 */
class RedPaperViewModel : ViewModel() {
    private val request = ApiRequestManager()

    val wechatSelected = MutableLiveData<Boolean>()
    val withdrawEnabled = MutableLiveData<Boolean>()
    val verifyResult = MutableLiveData<YiDunVerifyModel.Result>()
    /** WeChat's token (JSON) for the WeChat sign-in helper. */
    val wechatToken = MutableLiveData<String>()
    val title = MutableLiveData<String>()
    val totalAmount = MutableLiveData<String>()
    val approxText = MutableLiveData<String>()
    val goldRuleUrl = MutableLiveData<String>()
    val ybRuleUrl = MutableLiveData<String>()
    val todayWithdrawText = MutableLiveData<String>()
    val sjtxSwitch = MutableLiveData<Boolean>()
    val sjtxToday = MutableLiveData<Boolean>()
    val showMoney = MutableLiveData<Boolean>()
    val buttonText = MutableLiveData<String>()
    val canCashOut = MutableLiveData<Boolean>()

    /**
     * Loading in the constructor means every new instance refreshes the shared red-paper data
     * once.
     */
    init {
        load()
    }

    /**
     * On success the possibly null data is passed on. On failure the default shows the message as
     * a toast, and the error code and kind reach neither lambda.
     */
    private fun <T> callback(success: (T?) -> Unit, failure: (String) -> Unit = ToastHelper::show) = object : ApiRequestManager.ResultCallback<T> {
        override fun onSuccess(data: T?, code: Int, msg: String?) = success(data)

        override fun onError(isApiError: Boolean, code: Int, msg: String) = failure(msg)
    }

    fun load() {
        // A null result leaves redPaperResult untouched; a failure shows a toast.
        request.fetchRedPaper(callback<RedPaperModel.Result>(success = { result -> result?.let { appViewModel().redPaperResult.value = it } }))
    }

    /** kind "1" cash, "2" ingots; payType "1" WeChat, "2" Alipay. */
    fun withdraw(kind: String, withdrawId: String, payType: String, cashOutType: String) {
        // On success it shows a toast, raises depositSuccess, then reloads, so the shared
        // red-paper data catches up with the new balance. A failure only shows the default toast.
        request.withdrawRedPaper(kind, withdrawId, payType, cashOutType, callback<Any>(success = {
            ToastHelper.show("提现成功")
            appViewModel().depositSuccess.value = true
            load()
        }))
    }

    fun verifyCaptcha(validate: String, captchaId: String) {
        request.submitCaptchaValidation(validate, captchaId, "withdraw", object : ApiRequestManager.ResultCallback<YiDunVerifyModel.Result> {
            override fun onSuccess(data: YiDunVerifyModel.Result?, code: Int, msg: String?) {
                // verifyResult always gets a value: the backend's result, or Result(false) for
                // null data or an error, so an observer is never left waiting.
                verifyResult.value = data ?: YiDunVerifyModel.Result(false)
            }

            override fun onError(isApiError: Boolean, code: Int, msg: String) {
                verifyResult.value = YiDunVerifyModel.Result(false)
            }
        })
    }

    fun loginWechat(appId: String, appSecret: String, code: String, grantType: String) {
        // The token response is written out as JSON into wechatToken. A failure shows errorMsg as
        // a toast, which apiRequest leaves empty when the exception had no message.
        apiRequest({ apiService.getWechatAccessToken(appId, appSecret, code, grantType) }, { wechatToken.value = GsonUtils.toJson(it) },
            { ToastHelper.show(it.errorMsg) })
    }

    fun verifyYiDun(token: String, accessToken: String) {
        // Success sets loginResult and then withdrawRefresh. The failure lambda replaces the
        // default toast, so a failed bind shows nothing and only sets loginResult to false.
        request.fetchBindInfo(token, accessToken, callback<Any>({
            appViewModel().loginResult.value = true
            appViewModel().withdrawRefresh.value = true
        }, { appViewModel().loginResult.value = false }))
    }

    /** Binds the approved Alipay account: code is the auth code, state the user id. */
    fun submitAuth(code: String, state: String, openId: String) {
        // The arguments go in the order state, openId, code, which differs from this method's
        // parameter order. Success stores IS_SUCCESS_ALIPAY, raises alipayBound, then sets
        // loginResult. Failure sets loginResult to false with no toast.
        request.bindAlipayInfo(state, openId, code, callback<Any>({
            SpUtils.putBoolean("IS_SUCCESS_ALIPAY", true)
            appViewModel().alipayBound.value = true
            appViewModel().loginResult.value = true
        }, { appViewModel().loginResult.value = false }))
    }

    /** The backend's auth string, then Alipay's approval into appViewModel().authResult. */
    fun withdrawAlipay() {
        // Only an answer whose resultStatus is "9000" and whose resultCode is "200" is copied into
        // authResult. Any other answer shows its memo as a toast, and the third lambda shows its
        // message as a toast.
        request.authorizeAlipay(null, { result ->
            if (result.resultStatus == "9000" && result.resultCode == "200") {
                // userId, alipayOpenId and authCode come straight from the answer; nothing else is
                // set on the bean.
                appViewModel().authResult.value = AuthResultBean().apply {
                    userId = result.user_id
                    alipayOpenId = result.alipayOpenId
                    authCode = result.authCode
                }
            } else {
                ToastHelper.show(result.memo)
            }
        }, { _, msg -> ToastHelper.show(msg) })
    }

    /**
     * Only the manager's calls are cancelled here; the apiRequest call in loginWechat does not go
     * through it.
     */
    override fun onCleared() = request.cancelAll()
}
