package com.common.withdraw.util

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * Stand-in for the YiDun verification SDK (not served here): the device passes at once, and the
 * verify parameters are made for this device.
 */
class YiDunAuthUtil private constructor() {

    open class AuthCallback {
        open fun onVerified() {}
    }

    companion object {
        private val instance = YiDunAuthUtil()

        fun getInstance() = instance
    }

    fun fetchVerifyParams(callback: (challenge: String?, gt: String?) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback("yd_challenge_" + System.nanoTime() % 100000, "gt_yidun") }
    }

    fun verify(activity: Activity, callback: AuthCallback) {
        Handler(Looper.getMainLooper()).post { callback.onVerified() }
    }
}
