/*
 * Bridges a web page's login buttons to native WeChat and Alipay authorization and reports each
 * outcome back to the page as JSON. The constructor resolves the host to an Activity. It then
 * observes loginResultLiveData with that Activity's lifecycle and subscribes to the app-wide event
 * stream for WeChat auth callbacks. The WeChat path runs wxLogin, then the state check in
 * handleWechatAuthCallback, then the token, user info and bind requests. The Alipay path runs
 * zfbLogin, then the auth string request, then AuthTask, then bindALiPayInfo. Most outcomes end in
 * loginResultLiveData, whose observer calls the optional listener and then the page's loginResult
 * function.
 */
package com.brivalio.v.show.web.interfaces

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.alipay.sdk.app.AuthTask
import com.google.gson.Gson
import com.garrilix.common.app.appViewModel
import com.garrilix.common.bean.LoginResult
import com.garrilix.common.model.videoshow.ALiAuthModel
import com.garrilix.common.network.mvvm.ApiRequestManager
import com.garrilix.common.network.mvvm.RequestError
import com.garrilix.common.network.mvvm.RequestManagerFailKT
import com.garrilix.common.utils.ali.AuthResult
import com.garrilix.mvvm.net.apiService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import unnamed.AuthResultBean
import unnamed.MainThreadRunner
import unnamed.SpUtils
import unnamed.WeChatAuthHelper

/**
 * host must be a ComponentActivity or a Fragment, or the constructor throws; its type also decides
 * which events observe method is used.
 */
open class LoginJsInterface(
    private val host: Any,
    private val webView: WebView
) {
    interface OnLoginResultListener {
        fun onLoginResult(result: LoginResult)
    }

    val tag = "WebViewNewViewModel"
    val wxType = 1
    val zfbType = 2
    val successCode = "0"
    val failCode = "-1"
    private val cancelCode = "-2"
    val noErrorCode = "0"
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val uuid = UUID.randomUUID().toString()
    /**
     * The random UUID suffix is created once per instance, so a WeChat callback carrying another
     * instance's state fails isValidState and is ignored here.
     */
    private val wxLoginState = "web_wx_login$uuid"
    /**
     * Its value is assigned directly, and LiveData requires that to happen on the main thread;
     * authAlipay meets this through observeOn(mainThread).
     */
    val loginResultLiveData = MutableLiveData<LoginResult>()
    val request by lazy { ApiRequestManager() }
    private var resultListener: OnLoginResultListener? = null

    var context: Activity
        private set

    /**
     * context is assigned first because the observe call below needs it as the LifecycleOwner.
     */
    init {
        // 初始化Activity引用
        context = when (host) {
            is ComponentActivity -> host
            is Fragment -> host.requireActivity()
            else -> throw IllegalArgumentException("host 只能是Activity或者Fragment")
        }

        // 使用Activity生命周期自动管理观察者
        loginResultLiveData.observe(context as LifecycleOwner) {
            notifyLoginResult(it)
        }

        // 观察微信授权回调事件
        val observer: Observer<Map<String, Any?>> = Observer {
            handleWechatAuthCallback(it)
        }

        when (host) {
            is ComponentActivity -> {
                appViewModel().events.observeInActivity(host as AppCompatActivity, observer)
            }

            is Fragment -> {
                appViewModel().events.observeInFragment(host, observer)
            }
        }
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so every Activity call in
     * this class is wrapped in MainThreadRunner.post.
     */
    @JavascriptInterface
    open fun loginResultForNative() {
        Log.d("DT-WebViewActivity", "loginResultForNative() called")
        MainThreadRunner.post {
            context.setResult(Activity.RESULT_OK)
            context.finish()
        }
    }

    /**
     * Only starts the request; the answer comes back later through the events observer into
     * handleWechatAuthCallback.
     */
    @JavascriptInterface
    fun wxLogin() {
        MainThreadRunner.post {
            launchWxLogin(context)
        }
    }

    @JavascriptInterface
    fun zfbLogin() {
        MainThreadRunner.post {
            zfbLogin(context)
        }
    }


    /**
     * Step 1 of Alipay login; an empty or null auth string ends the flow with a failure result
     * instead of opening Alipay.
     */
    fun zfbLogin(activity: Activity) {
        requestGetALiPayAuth(
            onSuccessCallback = { data ->
                Log.d(tag, "1、获取支付宝授权串")
                if (!data?.authStr.isNullOrEmpty()) {
                    // The !! holds because the null-or-empty check above passed.
                    authAlipay(data?.authStr!!, activity)
                } else {
                    Log.e(tag, "1、接口成功，支付宝授权串为null")
                    loginResultLiveData.value =
                        buildLoginResult(zfbType, false, failCode, "支付宝授权串为空", noErrorCode)
                }
            },
            onFailedCallback = {
                Log.e(tag, "1、获取支付宝授权串失败 ${it.errorMsg}")
                loginResultLiveData.value =
                    buildLoginResult(zfbType, false, failCode, it.errorMsg, it.errorCode.toString())
            }
        )
    }

    fun setResultListener(listener: OnLoginResultListener?) {
        this.resultListener = listener
    }

    /**
     * Any type other than wxType maps to "zfb". For example, buildLoginResult(2, false, "-1",
     * "msg", "0") gives LoginResult("zfb", false, "-1", "msg", "0"); the last parameter shadows
     * the noErrorCode field.
     */
    fun buildLoginResult(
        type: Int,
        success: Boolean,
        errorCode: String,
        errorMsg: String,
        noErrorCode: String?
    ): LoginResult {
        return LoginResult(if (wxType == type) "wx" else "zfb", success, errorCode, errorMsg, noErrorCode)
    }

    /**
     * Step 2 of WeChat login stores the profile in the shared view model and binds it. The open id
     * is cached only when it is non-empty. A failure here ends the flow with a failure result.
     */
    private fun getWechatUserInfo(accessToken: String, openid: String) {
        apiRequest({
            apiService.getWechatUserInfo(accessToken, openid)
        }, { data ->
            appViewModel().wechatUserInfo.value = data
            Log.d(tag, "2、获取微信用户信息 $data")
            bindWechatInfo(
                data.nickname,
                data.headimgurl,
                data.sex.toString(),
                data.country,
                data.openid,
                data.unionid,
                data.province
            )

            if (!TextUtils.isEmpty(data.openid)) {
                SpUtils.putString(
                    "KEY_WX_OPEN_ID",
                    data.openid
                )
            }

        }, { error ->
            Log.e(tag, "2、获取微信用户信息失败")
            loginResultLiveData.value =
                buildLoginResult(wxType, false, failCode, error.errorMsg, error.errCode.toString())
        })
    }

    /**
     * Step 3 of WeChat login, and the only place in this path that produces a success result; the
     * IS_SUCCESS_WECHAT flag is written only on success.
     */
    private fun bindWechatInfo(
        nickname: String,
        headimgurl: String,
        sex: String,
        country: String,
        openid: String,
        unionid: String,
        province: String
    ) {
        request.bindWechatInfo(
            nickname, headimgurl, sex, country, openid, unionid, province,
            RequestManagerFailKT({ data ->
                SpUtils.putBoolean("IS_SUCCESS_WECHAT", true)
                Log.d(tag, "3、绑定微信用户成功 $data")
                loginResultLiveData.value =
                    buildLoginResult(wxType, true, successCode, "微信登录成功", noErrorCode)
            }, { error ->
                Log.d(tag, "3、绑定微信用户失败 ${error.errorMsg}")
                loginResultLiveData.value =
                    buildLoginResult(wxType, false, failCode, error.errorMsg, error.errorCode.toString())
            })
        )
    }

    /**
     * Step 1 of WeChat login; on success, the token and openid go straight into getWechatUserInfo.
     */
    fun getWechatAccessToken(appid: String, secret: String, code: String, grantType: String) {
        apiRequest({
            apiService.getWechatAccessToken(appid, secret, code, grantType)
        }, { wechatTokenBean ->
            Log.d(tag, "1、获取微信accessToken用于获取微信用户信息")
            getWechatUserInfo(wechatTokenBean.accessToken, wechatTokenBean.openid)
        }, { error ->
            Log.e(tag, "1、获取微信accessToken失败${error.errorMsg}")
            loginResultLiveData.value =
                buildLoginResult(wxType, false, failCode, error.errorMsg, error.errCode.toString())
        })
    }

    /**
     * Only adapts the two lambdas to RequestManagerFailKT; it does not touch loginResultLiveData
     * itself.
     */
    fun requestGetALiPayAuth(
        onSuccessCallback: (ALiAuthModel.Result?) -> Unit,
        onFailedCallback: (RequestError) -> Unit
    ) {
        request.requestAliPayAuth(RequestManagerFailKT({ data ->
            onSuccessCallback(data)
        }, { error ->
            onFailedCallback(error)
        }))
    }

    /**
     * authV2 blocks until the user leaves Alipay, so it runs on the io scheduler. Success requires
     * both status "9000" and result code "200". On success nothing is emitted, because the final
     * result comes from bindALiPayInfo. On failure one result is emitted, with Alipay's memo as
     * the message and the status as the last field.
     */
    private fun authAlipay(authInfo: String, activity: Activity) {
        Observable.create<LoginResult> { emitter ->
            Log.d(tag, "aliauth() called ${Thread.currentThread().name}")
            // 调起支付宝授权
            val result = AuthTask(activity).authV2(authInfo, true)
            // 获取支付宝返回的授权结果信息
            val authResult = AuthResult(result, true)
            // 获取支付宝授权结果状态码
            val resultStatus = authResult.getResultStatus()
            if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                    authResult.getResultCode(),
                    "200"
                )
            ) {
                val authResultBean = AuthResultBean().apply {
                    userId = authResult.user_id
                    alipayOpenId = authResult.alipayOpenId
                    authCode = authResult.authCode
                }
                // 这里代表支付宝授权信息
                Log.d("payV2", "authInfo = $authResult")
                // 去后台绑定, 结果通过loginResultLiveData通知
                bindALiPayInfo(authResultBean.userId, authResultBean.alipayOpenId, authResultBean.authCode)
                emitter.onComplete()
            } else {
                Log.d("payV2", "authInfo = $resultStatus")
                Log.d(tag, "支付宝授权失败$result")
                emitter.onNext(buildLoginResult(zfbType, false, failCode, authResult.getMemo(), resultStatus))
                emitter.onComplete()
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<LoginResult> {
                override fun onSubscribe(d: Disposable) {
                    Log.d(tag, "onSubscribe() called with: d = $d")
                }

                override fun onNext(t: LoginResult) {
                    Log.d(tag, "onNext() called with: t = $t")
                    loginResultLiveData.value = t
                }

                // An exception thrown inside create ends here and is only logged, so the page
                // receives no result for it.
                override fun onError(e: Throwable) {
                    Log.d(tag, "onError() called with: e = $e")
                }

                override fun onComplete() {
                    Log.d(tag, "onComplete() called")
                }

            })
    }

    /**
     * Step 2 of Alipay login, reached from authAlipay's io thread. Its callbacks set the LiveData,
     * and IS_SUCCESS_ALIPAY is written only on success.
     */
    fun bindALiPayInfo(userId: String, alipayOpenId: String, authCode: String) {
        request.bindAlipayInfo(userId, alipayOpenId, authCode, RequestManagerFailKT({ data ->
            SpUtils.putBoolean("IS_SUCCESS_ALIPAY", true)
            Log.d(tag, "2、绑定支付宝用户成功${data.toString()}")
            loginResultLiveData.value =
                buildLoginResult(zfbType, true, successCode, "支付宝登录成功", noErrorCode)
        }, {
            Log.d(tag, "2、绑定支付宝用户失败${it.errorMsg}")
            loginResultLiveData.value =
                buildLoginResult(zfbType, false, failCode, it.errorMsg, it.errorCode.toString())
        }))
    }

    private fun toJson(src: Any?): String {
        return Gson().toJson(src)
    }

    /**
     * The listener is told before the page, and both receive the same result.
     */
    private fun notifyLoginResult(result: LoginResult) {
        val resultJson = toJson(result)
        resultListener?.onLoginResult(result)
        callJsLoginResult(resultJson)
    }

    /**
     * 处理微信授权回调
     */
    private fun handleWechatAuthCallback(data: Map<String, Any?>) {
        // A non-empty code with errorCode 0 starts the token exchange. -2 reports cancelCode and
        // -4 reports failCode. Any other errorCode produces no result. The -2 and -4 results go
        // straight to JavaScript and skip loginResultLiveData, so resultListener does not hear
        // about them.
        val state = data["state"] as String?
        Log.d(tag, "微信授权回调 called with: state = $state")
        if (isValidState(state!!)) {
            val code = data["code"] as String?
            val errorCode = data["errorCode"] as Int

            if (code != null && errorCode == 0 && !TextUtils.isEmpty(code)) {
                this.getWechatAccessToken(
                    "YOUR_WECHAT_APP_ID",
                    "YOUR_WECHAT_APP_SECRET",
                    code,
                    "authorization_code"
                )
            } else if (errorCode == -2) {
                callJsLoginResult(
                    toJson(
                        buildLoginResult(
                            wxType,
                            false,
                            cancelCode, "用户取消", "$errorCode"
                        )
                    )
                )
            } else if (errorCode == -4) {
                callJsLoginResult(
                    toJson(
                        buildLoginResult(
                            wxType,
                            false,
                            failCode, "用户拒绝授权", "$errorCode"
                        )
                    )
                )
            }
        }
    }

    /**
     * resultJson is serialized a second time, so the page receives a quoted, escaped string
     * literal it must parse itself. For example, {"a":1} becomes loginResult("{\"a\":1}").
     */
    private fun callJsLoginResult(resultJson: String) {
        Log.d(tag, resultJson)
        webView.evaluateJavascript("loginResult(${toJson(resultJson)})", null)
    }

    /**
     * Compared against this instance's wxLoginState, the value that launchWxLogin sent with the
     * auth request.
     */
    fun isValidState(state: String): Boolean {
        // 验证授权状态是否一致
        return wxLoginState == state
    }

    /**
     * The state passed here is what handleWechatAuthCallback later checks, so both must use
     * wxLoginState.
     */
    fun launchWxLogin(context: Context) {
        WeChatAuthHelper.getInstance().sendAuthRequestWithState(context, wxLoginState)
    }
}
