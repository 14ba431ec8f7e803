/*
 * Runs a WeChat bind in two steps. login stores a state string, observes the app-wide events
 * forever and sends the auth request. The observer posts WxBindEvent for a matching successful
 * answer. bindWechat sends that code to the backend and reports to the listener. release must be
 * called, since observeForever has no lifecycle to end it.
 */
package unnamed

import android.app.Activity
import androidx.lifecycle.Observer
import com.garrilix.common.app.appViewModel
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.event.WxBindEvent
import com.garrilix.common.network.mvvm.ApiRequestManager
import org.greenrobot.eventbus.EventBus

/** What a WeChat bind ended in. */
interface WechatLoginListener {
    fun onWechatLoginSuccess(wechatBean: WechatBean)

    fun onWechatLoginFailed(message: String)
}

/**
 * Binds the user's WeChat account: login(tag) asks WeChat for a code, whose answer is posted as a
 * WxBindEvent for that tag; bindWechat(code, type) binds it on the backend and tells the listener.
 */
class BindWxPresenter(private val activity: Activity, private val listener: WechatLoginListener) {

    private val request = ApiRequestManager()
    private var state = ""
    /**
     * For example, login("pay") sets the state to wechat_sdk_bind_pay. An answer with that state,
     * errorCode 0 and code "abc" posts WxBindEvent("abc", "pay"), and answers with other states
     * are ignored.
     */
    private val answers = Observer<Map<String, Any?>> { answer ->
        if (answer["state"] != state) return@Observer
        val code = answer["code"] as String?
        if (answer["errorCode"] == 0 && !code.isNullOrEmpty()) {
            EventBus.getDefault().post(WxBindEvent(code, state.removePrefix("wechat_sdk_bind_")))
        } else {
            listener.onWechatLoginFailed("微信授权失败")
        }
    }

    fun login(tag: String) {
        state = "wechat_sdk_bind_$tag"
        // Removed first so that calling login twice does not register the observer twice.
        appViewModel().events.removeObserver(answers)
        appViewModel().events.observeForever(answers)
        WeChatAuthHelper.getInstance().sendAuthRequestWithState(activity, state)
    }

    fun bindWechat(code: String, type: String) {
        request.fetchLoginInfo(code, type, object : ApiRequestManager.ResultCallback<WechatBean> {
            override fun onSuccess(data: WechatBean?, code: Int, msg: String?) = listener.onWechatLoginSuccess(data ?: WechatBean())

            override fun onError(isApiError: Boolean, code: Int, msg: String) = listener.onWechatLoginFailed(msg)
        })
    }

    fun release() {
        appViewModel().events.removeObserver(answers)
        request.cancelAll()
    }
}
