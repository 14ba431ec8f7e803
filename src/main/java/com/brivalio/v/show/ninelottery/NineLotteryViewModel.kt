/*
 * Drives the nine-grid lottery screen by turning backend replies, ad results, the countdown and
 * verification callbacks into LiveData values. reportEvent is the hub: its replies fill the prize
 * and state data, and for a draw (action "2") they also mark the winning prize and raise the
 * start, refresh and verify signals. The countdown sends a draw report itself, while a rewarded ad
 * only sets reportLiveData. Captcha, phone, report and withdrawal results all share
 * verifyResultLiveData, so observers have to tell them apart by type.
 */
package com.brivalio.v.show.ninelottery

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.CountDownTimer
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.common.withdraw.tixian.WithdrawBaseViewModel
import com.common.withdraw.util.YiDunAuthUtil
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.bean.LotteryJlspBean
import com.garrilix.common.bean.NineLotteryBean
import com.garrilix.common.bean.WithdrawResult
import com.garrilix.common.bean.YIDunAuthBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.model.videoshow.YiDunVerifyModel
import com.garrilix.common.network.mvvm.ApiRequestManager
import com.garrilix.common.network.mvvm.ErrorResult
import com.garrilix.common.utils.ali.AuthResult
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import unnamed.AdLoadCallback
import unnamed.RewardVideoAdManager
import unnamed.UserConfigStore

/**
 * The nine-grid lottery: its prizes and draws from the backend, a draw (after a reward ad while
 * ad draws are left), the auto-draw countdown, and the prize's withdrawal with its checks.
 */
class NineLotteryViewModel : WithdrawBaseViewModel() {
    val jlspLiveData = MutableLiveData<LotteryJlspBean>()
    val beanLiveData = MutableLiveData<NineLotteryBean>()
    /**
     * Signal-only LiveData such as this one and refreshLiveData are set to Unit; observers react
     * to the emission, not to the value.
     */
    val startEnabledLiveData = MutableLiveData<Any>()
    val refreshLiveData = MutableLiveData<Any>()
    val startVerifyLiveData = MutableLiveData<Boolean>()
    val countDownLiveData = MutableLiveData<Int>()
    /** "1" when a watched ad has paid for a draw, which is then reported. */
    val reportLiveData = MutableLiveData<String>()
    val dismissLiveData = MutableLiveData<Any>()
    /**
     * Holds a WechatBean when WeChat is bound, or the error message string when a withdrawal
     * fails.
     */
    val payResultLiveData = MutableLiveData<Any?>()
    /**
     * -1 when authorization did not succeed, 200 when the binding request succeeded, and otherwise
     * the request's error code.
     */
    val alipayLiveData = MutableLiveData<Int>()
    /**
     * Holds a YiDunVerifyModel.Result, a YIDunAuthBean.Result, a WithdrawResult or an ErrorResult,
     * depending on which request answered.
     */
    val verifyResultLiveData = MutableLiveData<Any>()
    val verifyParamsLiveData = MutableLiveData<MutableList<String>>()
    val phoneVerifiedLiveData = MutableLiveData<Any>()
    val closeLiveData = MutableLiveData<Any>()

    /** The last withdrawal's amount. */
    var amount = "0"
    /**
     * Sent with every draw the countdown makes; it stays 0 until setGoType runs.
     */
    private var goType = 0
    private var lotteryTimes = 0
    private var timer: CountDownTimer? = null
    /**
     * Called only when a withdrawal fails with code 40052.
     */
    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun setGoType(goType: Int) {
        this.goType = goType
    }

    fun setLotteryTimes(times: Int) {
        lotteryTimes = times
    }

    /** The data has shown: the first draw's countdown may run. */
    fun onDataReady() {
        startEnabledLiveData.value = Unit
    }

    fun loadVerifyConfig(activity: FragmentActivity) = initWithActivity(activity)

    /** action "1" loads the lottery (it was shown); "2" draws, with the ad's ecpm when one paid for it. */
    fun reportEvent(sourceType: String, action: String, goType: Int, adResult: String = "", taskId: String = "") {
        // goType is sent as its decimal string, and adResult and taskId default to empty strings.
        request.reportLottery(sourceType, action, goType.toString(), adResult, taskId, object : ApiRequestManager.ResultCallback<LotteryReply> {
            override fun onSuccess(data: LotteryReply?, code: Int, msg: String?) {
                // A successful reply without data changes nothing.
                data ?: return
                jlspLiveData.value = data.jlsp
                beanLiveData.value = data.bean
                if (action == "2") {
                    // Only the prize whose index equals bean.win is marked. For example, win 4
                    // marks the fifth prize, and a win outside the list clears every flag.
                    data.jlsp.cjData?.forEachIndexed { index, prize -> prize.select = index == data.bean.win }
                    // The flags were changed on the object already posted to jlspLiveData, so this
                    // separate signal is what tells observers to redraw the prizes.
                    refreshLiveData.value = Unit
                    startEnabledLiveData.value = Unit
                    // False when the reply has no withdrawal details, so a draw without a cash
                    // prize still emits.
                    startVerifyLiveData.value = data.bean.tixian != null
                }
            }

            override fun onError(isApiError: Boolean, code: Int, msg: String) {
                // Report failures, for loading as well as drawing, arrive as an ErrorResult in the
                // verification channel.
                verifyResultLiveData.value = ErrorResult(msg)
            }
        })
    }

    /** The backend's lottery: the ad draws and prizes, and the lottery's state. */
    class LotteryReply(val jlsp: LotteryJlspBean = LotteryJlspBean(), val bean: NineLotteryBean = NineLotteryBean())

    /** Counts down UserConfigStore's auto_jump_time seconds, then draws. */
    fun startAutoJumpTimer() {
        /**
         * Any running countdown is cancelled first, so calling this again restarts it instead of
         * running two at once.
         */
        cancelTimer()
        val seconds = UserConfigStore.appConfig.auto_jump_time
        countDownLiveData.value = seconds
        /**
         * Example: auto_jump_time 5 counts down 5000 ms in one-second ticks. A value of 0 or less
         * makes CountDownTimer finish at once, so the draw follows immediately.
         */
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounded up, so 2400 ms left shows 3, and a positive remainder never shows 0
                // before onFinish.
                countDownLiveData.value = ((millisUntilFinished + 999) / 1000).toInt()
            }

            override fun onFinish() {
                countDownLiveData.value = 0
                // The draw takes the fragment-level sourceType and taskId (empty when null) and
                // sends no ad result.
                reportEvent(NineLotteryFragment.sourceType.toString(), "2", goType, taskId = NineLotteryFragment.taskId ?: "")
            }
        }.start()
    }

    fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    fun release() {
        cancelTimer()
        // Stops the countdown and cancels every request that is still pending.
        request.cancelAll()
    }

    /** A reward ad; its reward pays for a draw (reportLiveData), a failure calls onFail. */
    fun showAd(activity: FragmentActivity, type: Int, onFail: () -> Unit) {
        val manager = RewardVideoAdManager(activity, 16000).apply { setTaskParams(type, "", "") }
        BestInterFullRewardAdPresenter.getInstance(activity).showAd(activity, manager.moduleName, object : AdLoadCallback(manager) {
            override fun onReward() {
                super.onReward()
                // The base callback handles the reward first; this only sets reportLiveData and
                // sends no report itself.
                reportLiveData.value = "1"
            }

            // Only a failure reaches onFail; an ad that pays no reward leaves reportLiveData
            // unchanged.
            override fun onAdFail() = onFail()
        })
    }

    fun verifyCaptcha(activity: FragmentActivity, captchaId: String?, verifyMode: String?) {
        // A null captchaId is sent as an empty string. verifyMode "MODE_CAPTCHA" picks the visible
        // captcha, and any other value, null included, picks the no-sense intelligent mode.
        val config = CaptchaConfiguration.Builder().captchaId(captchaId ?: "")
            .mode(if (verifyMode == "MODE_CAPTCHA") CaptchaConfiguration.ModeType.MODE_CAPTCHA else CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
            .listener(object : CaptchaListener {
                override fun onReady() {}

                override fun onValidate(result: String, validate: String, msg: String) {
                    request.submitCaptchaValidation(validate, captchaId ?: "", "lottery", object : ApiRequestManager.ResultCallback<YiDunVerifyModel.Result> {
                        override fun onSuccess(data: YiDunVerifyModel.Result?, code: Int, msg: String?) {
                            // The backend checks the token under the scene "lottery". Only result
                            // true is passed on; any other reply becomes an ErrorResult reading
                            // 验证失败.
                            verifyResultLiveData.value = if (data?.result == true) data else ErrorResult("验证失败")
                        }

                        override fun onError(isApiError: Boolean, code: Int, msg: String) {
                            verifyResultLiveData.value = ErrorResult(msg)
                        }
                    })
                }

                override fun onError(code: Int, msg: String) {
                    verifyResultLiveData.value = ErrorResult(msg)
                }

                // Closing the captcha posts nothing, so observers get no result for a dismissed
                // check.
                override fun onClose(closeType: Captcha.CloseType) {}
            }).build(activity)
        Captcha.getInstance().init(config).validate()
    }

    /** The one-click phone check; it needs the phone-state permission (asked for as 1009). */
    fun verifyPhone(activity: FragmentActivity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // The check stops here and does not resume on its own; verifyPhone has to run again
            // once request 1009 is granted.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_PHONE_STATE), 1009)
            return
        }
        // Both values must be non-empty for the backend route; otherwise the on-device check runs.
        YiDunAuthUtil.getInstance().fetchVerifyParams { challenge, gt ->
            if (!challenge.isNullOrEmpty() && !gt.isNullOrEmpty()) verifyWithParams(challenge, gt) else verifyDefault(activity)
        }
    }

    fun verifyWithParams(challenge: String, gt: String) {
        request.fetchBindInfo(challenge, gt, object : ApiRequestManager.ResultCallback<Any> {
            override fun onSuccess(data: Any?, code: Int, msg: String?) {
                // Success posts an empty YIDunAuthBean.Result, and the response data is not used.
                verifyResultLiveData.value = YIDunAuthBean.Result()
            }

            override fun onError(isApiError: Boolean, code: Int, msg: String) {
                verifyResultLiveData.value = ErrorResult(msg)
            }
        })
    }

    /** Without the SDK's parameters the check runs on the device alone. */
    fun verifyDefault(activity: FragmentActivity) {
        YiDunAuthUtil.getInstance().verify(activity, object : YiDunAuthUtil.AuthCallback() {
            override fun onVerified() {
                phoneVerifiedLiveData.value = Unit
            }
        })
    }

    fun verifyYiDun(activity: FragmentActivity, callback: YiDunAuthUtil.AuthCallback) = YiDunAuthUtil.getInstance().verify(activity, callback)

    override fun onAlipayAuthorized(result: AuthResult) {
        // Any resultStatus other than "9000" posts -1 and sends no request.
        if (result.resultStatus != "9000") {
            alipayLiveData.value = -1
            return
        }
        request.bindAlipayInfo(result.user_id, result.alipayOpenId, result.authCode, object : ApiRequestManager.ResultCallback<Any> {
            override fun onSuccess(data: Any?, code: Int, msg: String?) {
                alipayLiveData.value = 200
            }

            override fun onError(isApiError: Boolean, code: Int, msg: String) {
                alipayLiveData.value = code
            }
        })
    }

    override fun onWechatBound() {
        payResultLiveData.value = WechatBean()
    }

    override fun onWithdrawError(code: Int, msg: String) {
        payResultLiveData.value = msg
    }

    fun withdraw(money: String, withdrawId: String, type: String, source: String, payType: String) {
        request.withdrawLottery(withdrawId, type, source, payType, object : ApiRequestManager.ResultCallback<WithdrawResult> {
            override fun onSuccess(data: WithdrawResult?, code: Int, msg: String?) {
                // amount takes the server's money, or the requested money when the reply has none.
                // For example, a request of "1" with a null reply leaves amount at "1".
                amount = data?.money ?: money
                // A null reply still updates amount but posts nothing, because the return leaves
                // before the assignment.
                verifyResultLiveData.value = data ?: return
            }

            override fun onError(isApiError: Boolean, code: Int, msg: String) {
                verifyResultLiveData.value = ErrorResult(msg)
                // The error is posted first, and code 40052 then also notifies the callback.
                if (code == 40052) callback?.onCallback()
            }
        })
    }
}
