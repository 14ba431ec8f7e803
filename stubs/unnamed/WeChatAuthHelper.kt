/*
 * Codes are hex hashes of the activity's identity or of the state, errorCode is always 0, and
 * answers are posted to the main looper.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.garrilix.common.app.appViewModel

/**
 * Stand-in for the WeChat OpenSDK sign-in (WeChat is not on these machines): the user approves at
 * once, and WeChat's answer, a code made for the request's state, comes back through the app's
 * WeChat callback path (appViewModel().events with state, code and errorCode, or
 * appViewModel().wechatAuthCode for a request without a state).
 */
class WeChatAuthHelper private constructor() {
    companion object {
        private val instance = WeChatAuthHelper()

        fun getInstance() = instance
    }

    /** An auth request without a state: the code comes back through appViewModel().wechatAuthCode. */
    fun sendAuthRequest(activity: Activity?) {
        val code = "wxcode_" + Integer.toHexString(System.identityHashCode(activity))
        Handler(Looper.getMainLooper()).post { appViewModel().wechatAuthCode.value = code }
    }

    fun sendAuthRequestWithState(context: Context, state: String) {
        val answer = mapOf("state" to state, "code" to "wxcode_" + Integer.toHexString(state.hashCode()), "errorCode" to 0)
        Handler(Looper.getMainLooper()).post { appViewModel().events.value = answer }
    }
}
