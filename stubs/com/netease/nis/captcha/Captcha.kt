package com.netease.nis.captcha

import android.content.Context
import android.os.Handler
import android.os.Looper

// Stand-in for the NetEase captcha SDK (not served here): the user passes the check at once, and
// the validate token is built from the captcha id.

interface CaptchaListener {
    fun onReady()

    fun onValidate(result: String, validate: String, msg: String)

    fun onError(code: Int, msg: String)

    fun onClose(closeType: Captcha.CloseType)
}

class CaptchaConfiguration private constructor(val captchaId: String, val listener: CaptchaListener?) {

    enum class ModeType { MODE_CAPTCHA, MODE_INTELLIGENT_NO_SENSE }

    class Builder {
        private var captchaId = ""
        private var listener: CaptchaListener? = null

        fun captchaId(id: String) = apply { captchaId = id }
        /**
         * In the NetEase SDK, mode, size, timeout and debug shape how the check runs; this builder
         * ignores them.
         */
        fun mode(mode: ModeType) = this
        fun size(size: String) = this
        fun listener(listener: CaptchaListener?) = apply { this.listener = listener }
        fun timeout(millis: Long) = this
        fun debug(debug: Boolean) = this
        fun build(context: Context) = CaptchaConfiguration(captchaId, listener)
    }
}

class Captcha private constructor() {

    enum class CloseType { USER_CLOSE, VERIFY_SUCCESS_CLOSE, TIP_CLOSE }

    companion object {
        private val instance = Captcha()

        fun getInstance() = instance

        /** The token the check gives for a captcha id. */
        fun validateFor(captchaId: String) = "validate_" + Integer.toHexString(captchaId.hashCode())
    }

    private var configuration: CaptchaConfiguration? = null

    fun init(configuration: CaptchaConfiguration) = apply { this.configuration = configuration }

    fun validate() {
        val config = configuration ?: return
        Handler(Looper.getMainLooper()).post {
            config.listener?.onReady()
            config.listener?.onValidate("true", validateFor(config.captchaId), "")
            config.listener?.onClose(CloseType.VERIFY_SUCCESS_CLOSE)
        }
    }
}
