/*
 * login parses the WeChat token JSON, fetches the user's profile with its access token and openid,
 * then sends that profile to the backend's bind call. A bind success stores IS_SUCCESS_WECHAT and
 * sets wechatBound and loginResult true; a bind error or the third lambda sets loginResult false.
 */
package unnamed

import android.app.Activity
import com.brivalio.v.show.web.interfaces.apiRequest
import com.garrilix.common.app.appViewModel
import com.garrilix.common.network.mvvm.ApiRequestManager
import com.garrilix.mvvm.net.WechatTokenBean
import com.garrilix.mvvm.net.apiService

/**
 * Signs the wallet's user in with WeChat: with the token WeChat gave (as JSON), the profile is
 * fetched and bound on the backend; the result goes to appViewModel().loginResult.
 */
class WeChatLoginHelper private constructor() {
    companion object {
        private val instance = WeChatLoginHelper()

        fun getInstance() = instance
    }

    fun login(tokenJson: String, activity: Activity?) {
        // Gson throws on malformed JSON here, before any request is sent.
        val token = GsonUtils.fromJson(tokenJson, WechatTokenBean::class.java)
        apiRequest({ apiService.getWechatUserInfo(token.accessToken, token.openid) }, { user ->
            ApiRequestManager().bindWechatInfo(user.nickname, user.headimgurl, user.sex.toString(), user.country, user.openid,
                user.unionid, user.province, object : ApiRequestManager.ResultCallback<Any> {
                    override fun onSuccess(data: Any?, code: Int, msg: String?) {
                        // Stored before the values below, so an observer reacting to loginResult
                        // already reads the flag as true.
                        SpUtils.putBoolean("IS_SUCCESS_WECHAT", true)
                        appViewModel().wechatBound.value = true
                        appViewModel().loginResult.value = true
                    }

                    override fun onError(isApiError: Boolean, code: Int, msg: String) {
                        appViewModel().loginResult.value = false
                    }
                })
        }, { appViewModel().loginResult.value = false })
    }
}
