/*
 * Loads the fast-withdraw page into pageData and compares each new load with the one before it to
 * announce gains in moneyExpData. One-shot signals for the screen go through LiveData: stringEvent
 * to reload after the speed-up video, loginEvent for error 40052, and resultEvent for a finished
 * withdrawal. The withdrawal itself runs in the base, which this class hooks through its three
 * overrides.
 */
package com.brivalio.v.show.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.common.withdraw.tixian.WithdrawBaseViewModel
import com.common.withdraw.tixian.WithdrawInfoBean
import com.garrilix.common.bean.MoneyItem
import com.garrilix.common.bean.WithdrawPageBean
import com.garrilix.common.bean.WithdrawRedAndExpBean
import com.garrilix.common.bean.WithdrawResult
import com.garrilix.common.network.mvvm.ApiRequestManager
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import unnamed.AdLoadCallback
import unnamed.MoneyUtils
import unnamed.RewardVideoAdManager

/**
 * The fast-withdraw page: its tiers and the user's money and experience from the backend, the
 * chosen tier, and the withdraw flow of the base.
 */
class WithdrawViewModel : WithdrawBaseViewModel() {
    val pageData = MutableLiveData<WithdrawPageBean>()
    val moneyExpData = MutableLiveData<WithdrawRedAndExpBean>()
    val stringEvent = MutableLiveData<String>()
    val loginEvent = MutableLiveData<Boolean>()
    val resultEvent = MutableLiveData<WithdrawResult>()
    private var selected: MoneyItem? = null

    fun refresh() {
        request.fetchWithdrawPage(object : ApiRequestManager.ResultCallback<WithdrawPageBean> {
            override fun onSuccess(data: WithdrawPageBean?, code: Int, msg: String?) {
                // A null page is ignored and the current one stays.
                data ?: return
                // Read before the overwrite. On the first load there is nothing to compare with,
                // so no bubble shows.
                val before = pageData.value
                pageData.value = data
                // What the user gained since the last load shows as a bubble.
                if (before != null) {
                    // Amounts are parsed as floats, with null counted as 0, and rounded to whole
                    // cents. For example, 1.2 to 1.3 gives a difference of about 0.0999999, which
                    // rounds to 10 cents.
                    val cents = Math.round(((data.userMoney?.toFloat() ?: 0f) - (before.userMoney?.toFloat() ?: 0f)) * 100)
                    // Either gain is enough. Money up 25 cents with unchanged experience posts 25
                    // cents and 0 experience, while a drop in both posts nothing.
                    if (cents > 0 || data.userExp > before.userExp) {
                        moneyExpData.value = WithdrawRedAndExpBean(MoneyUtils.centToYuan(cents), data.userExp - before.userExp)
                    }
                }
            }

            // Page-load failures take the same error path as withdrawals, so 40052 here also asks
            // for login.
            override fun onError(isApiError: Boolean, code: Int, msg: String) = onWithdrawError(code, msg)
        })
    }

    fun selectMoney(item: MoneyItem?) {
        selected = item
    }

    /** The page asks for a reload after the speed-up video. */
    fun handleEvent(event: String) {
        // Any other string is ignored; "refresh" is the value playSpeedUpVideo puts in
        // stringEvent.
        if (event == "refresh") refresh()
    }

    fun onLoginClick() = openLogin("withdraw")

    /** Plays the speed-up reward video (type), then reloads the page. */
    fun playSpeedUpVideo(activity: FragmentActivity, type: Int) {
        val manager = RewardVideoAdManager(activity, type).apply { setTaskParams(type, "", "") }
        // The manager supplies the module name and is wrapped by AdLoadCallback; the reload is
        // requested when the ad closes.
        BestInterFullRewardAdPresenter.getInstance(activity).showAd(activity, manager.moduleName, object : AdLoadCallback(manager) {
            override fun onAdClose() {
                stringEvent.value = "refresh"
            }
        })
    }

    fun withdraw(info: WithdrawInfoBean?) = startWithdraw(info, 0)

    override fun onWithdrawDone(result: WithdrawResult) {
        resultEvent.value = result
    }

    /** A WeChat payout the backend could not make asks the user to sign in to WeChat again. */
    override fun onWithdrawError(code: Int, msg: String) {
        // Code 40052 raises loginEvent and skips the base handler; every other code goes to the
        // base handler.
        if (code == 40052) loginEvent.value = true else super.onWithdrawError(code, msg)
    }

    /** After the bind the withdrawal goes on, and the page refreshes. */
    override fun onWechatBound() {
        // The base handler runs first, then the page reloads.
        super.onWechatBound()
        refresh()
    }

    fun clear() {
        selected = null
        // Also asks the manager to cancel a refresh still in flight.
        request.cancelAll()
    }
}
