/*
 * Extends ApiRequestManager with a two-step Alipay login: the backend request yields an auth
 * string, a worker thread runs AuthTask with it, and the parsed AuthResult is posted to the main
 * looper for onResult.
 */
package com.garrilix.common.utils.ali

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.AuthTask
import com.garrilix.common.model.videoshow.ALiAuthModel
import com.garrilix.common.network.mvvm.ApiRequestManager
import unnamed.ThreadUtils

/**
 * The backend's Alipay auth string, then Alipay's approval (which blocks, so off the main thread),
 * handed back on the main thread; a failed request reports its code and message.
 */
fun ApiRequestManager.authorizeAlipay(activity: Activity?, onResult: (AuthResult) -> Unit, onError: (Int, String) -> Unit) {
    requestAliPayAuth(object : ApiRequestManager.ResultCallback<ALiAuthModel.Result> {
        override fun onSuccess(data: ALiAuthModel.Result?, code: Int, msg: String?) {
            // Null data or a null authStr ends here silently, and neither onResult nor onError is
            // called.
            val authStr = data?.authStr ?: return
            ThreadUtils.execute {
                // The true passed to AuthResult is removeBrackets, which strips the quotes around
                // each value in Alipay's result string.
                val result = AuthResult(AuthTask(activity).authV2(authStr, true), true)
                Handler(Looper.getMainLooper()).post { onResult(result) }
            }
        }

        override fun onError(isApiError: Boolean, code: Int, msg: String) = onError(code, msg)
    })
}
