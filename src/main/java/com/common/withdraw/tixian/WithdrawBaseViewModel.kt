/*
 * Runs a withdrawal as a chain of steps: each step posts to a LiveData and stops, and the next
 * step is a separate public call. fetchWithdrawInfo posts withdrawCheck when the account is bound
 * and payBind 2 for an unbound Alipay tier; otherwise it starts a WeChat sign-in. A finished bind
 * of either kind fetches the withdrawal again, so the bound check reruns on fresh data. The submit
 * calls post to withdrawResult and then call onWithdrawDone. initWithActivity must come first, or
 * the permission request and both binds are skipped.
 */
package com.common.withdraw.tixian

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.bean.WithdrawResult
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.event.WxBindEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.mvvm.ApiRequestManager
import com.garrilix.common.utils.ali.AuthResult
import com.garrilix.common.utils.ali.authorizeAlipay
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.BindWxPresenter
import unnamed.WechatLoginListener

/**
 * The withdraw flow: phone-state permission → withdraw info → bind the pay account if needed →
 * verify a big one → reward ad → submit the withdrawal (payState 0) or payment (1).
 */
open class WithdrawBaseViewModel : ViewModel() {

    /** Told when a step the caller waits for is done. */
    interface Callback {
        fun onCallback()
    }

    /**
     * One request manager serves every call here, and onCleared cancels whatever is still pending.
     */
    protected val request = ApiRequestManager()
    protected var activity: Activity? = null
    /**
     * Set by startWithdraw and replaced by each fetchWithdrawInfo answer; withdrawInfo returns it.
     */
    private var info: WithdrawInfoBean? = null
    /**
     * The payState passed to startWithdraw, handed back by payState(); nothing in this class
     * branches on it.
     */
    private var state = 0
    private val payBind = MutableLiveData<Int>()
    /**
     * These four carry only Unit as a signal: withdrawCheck when the account is bound, permission
     * after the permission step, noOp when startWithdraw got no info, and rewardAd from
     * continueWithdraw.
     */
    private val withdrawCheck = MutableLiveData<Any>()
    private val permission = MutableLiveData<Any>()
    private val noOp = MutableLiveData<Any>()
    private val rewardAd = MutableLiveData<Any>()
    private val withdrawResult = MutableLiveData<WithdrawResult>()

    fun initWithActivity(activity: Activity) {
        this.activity = activity
    }

    fun payState() = state

    fun withdrawInfo() = info

    /** 0: the dialog shows the success popup itself. */
    open fun successDialogType() = 0

    fun payBindLiveData(): LiveData<Int> = payBind
    fun withdrawCheckLiveData(): LiveData<Any> = withdrawCheck
    fun permissionLiveData(): LiveData<Any> = permission
    fun noOpLiveData(): LiveData<Any> = noOp
    fun rewardAdLiveData(): LiveData<Any> = rewardAd
    fun withdrawResultLiveData(): LiveData<WithdrawResult> = withdrawResult

    /**
     * Starts the flow for info. The phone-state permission is asked for first when missing; the
     * flow goes on whatever the answer. Without info there is nothing to do.
     */
    fun startWithdraw(info: WithdrawInfoBean?, payState: Int) {
        // Null info ends here, and the previously stored info and payState are left as they were.
        if (info == null) {
            noOp.value = Unit
            return
        }
        this.info = info
        state = payState
        val host = activity
        val phoneState = android.Manifest.permission.READ_PHONE_STATE
        // requestPermissions returns at once, so permission is posted below while the system
        // dialog may still be open.
        if (host != null && ContextCompat.checkSelfPermission(host, phoneState) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(host, arrayOf(phoneState), 1009)
        }
        permission.value = Unit
    }

    fun fetchWithdrawInfo() {
        // With no stored withdrawal the call returns without a request, and no LiveData fires.
        val current = info ?: return
        request.fetchWithdrawInfo(current.withdraw_id, object : ApiRequestManager.ResultCallback<WithdrawInfoBean> {
            override fun onSuccess(data: WithdrawInfoBean?, code: Int, msg: String?) {
                // A null answer keeps the stored withdrawal, so the branches below still see the
                // last known bound and payType.
                info = data ?: current
                // The bind popup answers the account picked (2 Alipay): it is asked for an Alipay
                // tier, and a WeChat tier goes to WeChat's sign-in directly.
                when {
                    info?.bound == true -> withdrawCheck.value = Unit
                    info?.payType == 2 -> payBind.value = 2
                    else -> openLogin("withdraw")
                }
            }

            override fun onError(isApiError: Boolean, code: Int, msg: String) = onWithdrawError(code, msg)
        })
    }

    /** Binds Alipay, the account the bind popup is asked for, then looks at the withdrawal again. */
    fun bindPay() = bindAlipay()

    fun cancelPayBind() {
        ToastHelper.show("请先绑定提现账户")
    }

    /** Verified, or nothing to verify: a reward ad comes before the submission. */
    fun continueWithdraw() {
        rewardAd.value = Unit
    }

    fun submitWithdraw(info: WithdrawInfoBean?) {
        // Null info sends an empty withdraw_id and pay type "1"; the pay type always goes as a
        // string.
        request.submitWithdraw(info?.withdraw_id ?: "", (info?.payType ?: 1).toString(), resultCallback())
    }

    fun submitPay(info: WithdrawInfoBean?) {
        request.submitWithdrawPayment(info?.withdraw_id ?: "", (info?.payType ?: 1).toString(), resultCallback())
    }

    private fun resultCallback() = object : ApiRequestManager.ResultCallback<WithdrawResult> {
        override fun onSuccess(data: WithdrawResult?, code: Int, msg: String?) {
            // A success without data posts nothing and skips onWithdrawDone.
            data ?: return
            withdrawResult.value = data
            onWithdrawDone(data)
        }

        override fun onError(isApiError: Boolean, code: Int, msg: String) = onWithdrawError(code, msg)
    }

    protected open fun onWithdrawDone(result: WithdrawResult) {}

    /**
     * Every failure in this class ends in this method; by default it shows the message as a toast
     * and ignores code.
     */
    protected open fun onWithdrawError(code: Int, msg: String) = ToastHelper.show(msg)

    /** Binds the user's Alipay account: the backend's auth string, Alipay's approval, the bind. */
    fun bindAlipay() {
        val host = activity ?: return
        request.authorizeAlipay(host, ::onAlipayAuthorized, ::onWithdrawError)
    }

    protected open fun onAlipayAuthorized(result: AuthResult) {
        // Any status other than "9000" stops here with the result's memo as a toast, and nothing
        // is bound.
        if (result.resultStatus != "9000") return ToastHelper.show(result.memo)
        request.bindAlipayInfo(result.user_id, result.alipayOpenId, result.authCode, object : ApiRequestManager.ResultCallback<Any> {
            // After the bind the withdrawal is fetched again, so fetchWithdrawInfo's bound check
            // runs on the new answer.
            override fun onSuccess(data: Any?, code: Int, msg: String?) = fetchWithdrawInfo()

            override fun onError(isApiError: Boolean, code: Int, msg: String) = onWithdrawError(code, msg)
        })
    }

    /**
     * The current WeChat sign-in: openLogin releases the previous one before making a new one, and
     * onCleared releases the last one.
     */
    private var wechat: BindWxPresenter? = null
    private var wechatTag = ""

    /** Binds the user's WeChat account through WeChat's sign-in with this tag. */
    fun openLogin(tag: Any) {
        val host = activity ?: return
        wechat?.release()
        wechatTag = tag.toString()
        // Registers only when not yet registered, because EventBus throws on a second register of
        // the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        wechat = BindWxPresenter(host, object : WechatLoginListener {
            override fun onWechatLoginSuccess(wechatBean: WechatBean) = onWechatBound()

            override fun onWechatLoginFailed(message: String) = onWithdrawError(-1, message)
        }).also { it.login(wechatTag) }
    }

    /** WeChat's code for this view model's sign-in: bound on the backend. */
    @Subscribe
    fun onWxBindEvent(event: WxBindEvent) {
        // Events with other tags pass by, and the subscription stays until this sign-in's tag
        // arrives.
        if (event.tag != wechatTag) return
        // Unregistering before the bind means a repeat of the same event is not handled twice; a
        // later openLogin registers again.
        EventBus.getDefault().unregister(this)
        wechat?.bindWechat(event.code, "1")
    }

    protected open fun onWechatBound() = fetchWithdrawInfo()

    override fun onCleared() {
        // Drops a registration left by openLogin when no matching event arrived, so the bus keeps
        // no reference to this cleared view model.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        wechat?.release()
        request.cancelAll()
    }
}
