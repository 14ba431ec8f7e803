package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.garrilix.common.app.appViewModel

/**
 * Stand-in for the WeChat OpenSDK sign-in (WeChat is not on these machines): the user approves at
 * once, and WeChat's answer, a code made for the request's state, comes back through the app's
 * WeChat callback path (appViewModel().events with state, code and errorCode).
 */
class WeChatAuthHelper private constructor() {
    companion object {
        private val instance = WeChatAuthHelper()

        fun getInstance() = instance
    }

    fun sendAuthRequestWithState(context: Context, state: String) {
        val answer = mapOf("state" to state, "code" to "wxcode_" + Integer.toHexString(state.hashCode()), "errorCode" to 0)
        Handler(Looper.getMainLooper()).post { appViewModel().events.value = answer }
    }
}
