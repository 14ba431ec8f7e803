/*
 * Shows a full-screen nine-grid lottery dialog and runs the withdrawal flow that can follow a
 * draw. newInstance writes sourceType, goType, taskId and isRefresh into companion fields and
 * keeps the created fragment in instance, which showDialog then shows; initView and the observers
 * read those shared fields later. createObserver wires the view model's LiveData. Lottery data
 * fills the grid and picks the start image, while bind, verification and withdrawal results
 * re-enter withdrawAfterVerify, requestWithdraw or one of the XPopup dialogs. Once a withdrawal
 * step starts, dismissPending keeps the dialog window hidden on every later onStart and onStop.
 */
package com.brivalio.v.show.ninelottery

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.common.withdraw.dialog.MakePaymentDialog
import com.common.withdraw.dialog.PayBindDialog
import com.common.withdraw.tixian.WithdrawBaseViewModel
import com.common.withdraw.util.YiDunAuthUtil
import com.garrilix.ad.msdk.presenter.FullScreenPresenter
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter
import com.garrilix.common.app.AppEnvironment
import com.garrilix.common.app.appViewModel
import com.garrilix.common.bean.LotteryData
import com.garrilix.common.bean.WithdrawResult
import com.garrilix.common.bean.YIDunAuthBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.event.EventConstants
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.manager.AppStateManager
import com.garrilix.common.model.videoshow.YiDunVerifyModel
import com.garrilix.common.network.mvvm.ErrorResult
import com.garrilix.mvvm.base.BaseVmDbDialogFragment
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.brivalio.v.show.R
import com.brivalio.v.show.adapter.LotteryAdapter
import com.brivalio.v.show.databinding.FragmentNineLotteryBinding
import com.brivalio.vip.show.ui.dialog.NineLotteryExpDialog
import com.brivalio.vip.show.ui.dialog.WithdrawUnLoginDialog
import me.hgj.jetpackmvvm.ext.view.gone
import org.greenrobot.eventbus.EventBus
import unnamed.EventReporter
import unnamed.EventTracker
import unnamed.ScreenUtils
import unnamed.FullScreenUtils
import unnamed.SpUtils
import unnamed.ThreadUtils
import unnamed.TimeUtils
import unnamed.UiRunnable
import unnamed.UserConfigStore
import unnamed.clickNoRepeat

/**
 * 九宫格抽奖
 */
class NineLotteryFragment @JvmOverloads constructor(
    reportCallback: (Int) -> Unit = {},
) : BaseVmDbDialogFragment<NineLotteryViewModel, FragmentNineLotteryBinding>() {
    // Receives 0 when the close button is tapped, 1 when NineLotteryExpDialog closes and 2 from
    // the withdraw result dialog; onDismiss has an empty default and is forwarded from this
    // fragment's onDismiss.
    interface CloseListener {
        fun onOptionSelected(item:Int)
        fun onDismiss() {}
    }

    private var closeListener:CloseListener? = null

    // Returns this so the call can be chained after newInstance. The listener lives only in this
    // field, so a fragment the system rebuilds through the no-arg constructor starts without it.
    fun setCloseListener(closeListener: CloseListener): NineLotteryFragment {
        this.closeListener = closeListener
        Log.e("lottery_dev", "当前的listener:$closeListener")
        return this
    }

    private var popupView: BasePopupView? = null
    private var adapter: LotteryAdapter? = null

    // Set to true by requestWithdraw and withdrawAfterVerify and never cleared here, so from then
    // on onStart and onStop dismiss the dialog window each time they run.
    private var dismissPending: Boolean = false

    // Starts at 2; both withdraw paths set it to 1 before calling withdraw. It selects the
    // PayBindDialog mode and the MakePaymentDialog flag (2 gives 0, anything else gives 1).
    private var payType: Int = 2

    // Holds TimeUtils.now() when Alipay binding starts; the alipayLiveData observer then
    // overwrites it with the elapsed time.
    private var startTime = 0L

    // Becomes true when startLottery shows an ad while sourceType is 1. The close handler uses it
    // to choose between posting NineLotteryCloseEvent and resetting the close counter.
    private var adShown = false

    fun getPayType(): Int {
        return payType
    }

    fun setPayType(payType: Int) {
        this.payType = payType
    }

    // These fields are shared by every instance and overwritten by each newInstance call, so a
    // fragment reads the values from the latest call, not from the call that created it.
    companion object {
        private var fragmentTag = "NineLotteryFragment"
        private var instance: NineLotteryFragment? = null

        var sourceType:Int? = 0
            private set
        var goType:Int? = 0

        var taskId: String? = ""
            private set

        private var isRefresh = false

        /**
         * sourceType is assigned only when it differs, which leaves the same end value as always
         * assigning. instance is replaced on every call.
         */
        fun newInstance(
            sourceType: Int? = 0,
            goType: Int? = 0,
            isRefresh: Boolean = false,
            taskId: String = "",
        ): NineLotteryFragment {
            if (this.sourceType != sourceType) {
                this.sourceType = sourceType
            }
            this.goType = goType
            this.isRefresh = isRefresh
            this.taskId = taskId
            Log.e("lottery_dev", "新建的go_type：${this.goType}")
            instance = NineLotteryFragment()
            return instance!!
        }
    }


    override fun createObserver() {
        mViewModel.jlspLiveData.observe(this) {
            // A null or non-numeric jlspNum counts as 0. For example, "3" keeps the normal start
            // image, while "0" or "abc" selects nine_lottery_start_no_ad.
            val jlspNumStr = it?.jlspNum ?: "0"
            val jlspNumber = jlspNumStr.toIntOrNull() ?: 0
            Log.e("lottery_dev", "九宫格数据--jlspNum:$jlspNumber")

            var resId = R.mipmap.nine_lottery_start
            if (jlspNumber>0){
                resId = R.mipmap.nine_lottery_start
            }else{
                resId = R.mipmap.nine_lottery_start_no_ad
            }
            mDatabind.startIv.setImageResource(resId)
            // The grid is rebuilt only for a non-empty cjData, so an empty list leaves the
            // previous adapter on screen.
            it?.cjData?.let { data ->
                if (data.isNotEmpty()) {
                    setLotteryList(data)
                }
            }
            // In goType 1 or 2, initView hides the start button and countdown, so the event is
            // reported as soon as data arrives. goType!! throws if goType is null.
            if (goType == 1 || goType == 2) {
                mViewModel.reportEvent(
                    sourceType.toString(),
                    "2",
                    goType!!,
                    taskId = taskId ?: ""
                )
            }
        }


        // A new bean re-shows the dialog window, pushes AppStateManager's current value back
        // through update and then tells the view model the data is ready.
        mViewModel.beanLiveData.observe(this) {
            dialog?.show()
            AppStateManager.update(AppStateManager.current())
            mViewModel.onDataReady()

        }

        // Re-enables the start button that startLottery disabled; the emitted value is ignored.
        mViewModel.startEnabledLiveData.observe(this) {
            mDatabind.startIv.isEnabled = true
        }

        // Redraws the adapter from the last setLotteryList; nothing happens before the grid
        // exists.
        mViewModel.refreshLiveData.observe(this) {
            if (adapter != null) {
                adapter?.notifyDataSetChanged()
            }
        }

        // true continues the withdrawal and false shows the explanation dialog. The work is posted
        // to the UI thread and skipped once the fragment is destroyed, so no view is touched after
        // teardown.
        mViewModel.startVerifyLiveData.observe(this) {
            ThreadUtils.runOnUiThread(object : UiRunnable {
                override fun run() {
                    if (isFragmentDestroy()) return
                    if (it) {
                        withdrawAfterVerify()
                    } else {
                        showExpDialog()
                    }
                }
            })
        }

        // For example, 5 shows "5 S后自动抽奖". At 0 or below the text is still set but the view is
        // hidden.
        mViewModel.countDownLiveData.observe(this) { seconds ->
            mDatabind.countDownTv.text = "$seconds S后自动抽奖"
            if (seconds <= 0) {
                mDatabind.countDownTv.visibility = View.GONE
            } else {
                mDatabind.countDownTv.visibility = View.VISIBLE
            }
        }
        // The emitted value becomes the fourth argument of reportEvent.
        mViewModel.reportLiveData.observe(this) {
            mViewModel.reportEvent(
                sourceType.toString(),
                "2",
                goType!!,
                it, taskId ?: ""
            )
        }

        // Closes the dialog window directly rather than through dismissDialog.
        mViewModel.dismissLiveData.observe(this) {
            dialog?.dismiss()
            handleDismiss(true)
        }

        //微信绑定结果回调
        mViewModel.payResultLiveData.observe(this) {
            Log.e("lottery_dev", "绑定微信成功---")
            // Success marks tixian.bindWx true on the current bean, so a later withdrawAfterVerify
            // does not show the not-logged-in dialog. Any other value reopens the bind dialog.
            if (it is WechatBean) {
                val withdrawData = mViewModel.beanLiveData.value?.tixian
                withdrawData?.bindWx = true
                ToastHelper.show("微信绑定成功")
                requestWithdraw()
            } else {
                showPayBindDialog()
                ToastHelper.show("绑定失败，请稍后再试！")
            }
        }

        //支付宝绑定结果回调
        mViewModel.alipayLiveData.observe(this) { alipayAuth ->
            if (alipayAuth == 200) {
                startTime = TimeUtils.now() - startTime
                val time = if (startTime > 0) startTime.toString() else "1"
                EventReporter.report(
                    "Alipay-cashout", "1", time
                )
                val withdrawData = mViewModel.beanLiveData.value?.tixian
                withdrawData?.bindZfb = true
                ToastHelper.show("支付宝绑定成功")
                withdrawAfterVerify()
            } else {
                EventReporter.report("Alipay-cashout", "0")
                showPayBindDialog()
                ToastHelper.show("支付宝绑定失败")
            }
        }
        //验证结果
        mViewModel.verifyResultLiveData.observe(this) {
            Log.e("lottery_dev", "验证结果-it:$it")
            // WithdrawResult shows the result dialog with mViewModel.amount. Each of the two
            // verification results clears its own flag, so verifyIfNeeded skips that step on the
            // next pass. ErrorResult closes only for sourceType 1 or remainNum 0; otherwise the
            // dialog stays open.
            if (it is WithdrawResult) {
                showWithdrawSuccessDialog(
                    mViewModel.amount.toDouble(),
                    it.today_left_times
                )
            } else if (it is YIDunAuthBean.Result) {
                val data = mViewModel.beanLiveData.value?.tixian
                data?.isVerifyPhone = false
                withdrawAfterVerify()
            } else if (it is YiDunVerifyModel.Result) {
                val data = mViewModel.beanLiveData.value?.tixian
                data?.isVerifyCaptcha = false
                withdrawAfterVerify()
            } else if (it is ErrorResult) {
                ToastHelper.show(it.errorMsg)

                if (sourceType == 1 || mViewModel.beanLiveData.value?.remainNum == 0) {
                    dismissDialog(Any())
                }
            }
        }

        //获取验证参数
        mViewModel.verifyParamsLiveData.observe(this) {
            // onRequestPermissionsResult posts either an empty list or exactly challenge then gt,
            // so a non-empty list has both indexes. An empty list falls back to verifyDefault.
            if (it.isNotEmpty()) {
                mViewModel.verifyWithParams(it[0], it[1])
            } else {
                mViewModel.verifyDefault(requireActivity())
            }
        }
        // Handled like the YIDunAuthBean.Result branch: the phone flag is cleared and the
        // withdrawal re-entered.
        mViewModel.phoneVerifiedLiveData.observe(this) {
            val data = mViewModel.beanLiveData.value?.tixian
            data?.isVerifyPhone = false
            withdrawAfterVerify()
        }
        mViewModel.setCallback(object: WithdrawBaseViewModel.Callback{
            override fun onCallback() {
                Log.e("lottery_dev","消失了...")
                dismissDialog(Any())
            }
        })
        // Besides closing, tells task-list listeners to reload.
        mViewModel.closeLiveData.observe(this){
            dismissDialog(Any())
            //刷新任务列表
            EventBus.getDefault().post(RefreshTaskListEvent())
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_nine_lottery
    }

    override fun isCancelableInner(): Boolean {
        return true
    }


    override fun initView(savedInstanceState: Bundle?) {
        // goType!! throws if goType is null; newInstance defaults it to 0.
        mViewModel.setGoType(goType!!)
        Log.e("lottery_dev", "initView-go-type:$goType")
        // The window background is transparent and dimAmount is 0 even though FLAG_DIM_BEHIND is
        // added, so the dark backdrop comes from rootLayout's black_80 color. The window and root
        // are both made 200 pixels taller than ScreenUtils reports.
        dialog?.let {
            FullScreenUtils.applyWindow(dialog?.window)
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val attributes = dialog?.window?.attributes!!
            attributes.dimAmount = 0f
            attributes.height = ScreenUtils.getScreenHeight(activity) + 200
            dialog?.window?.setAttributes(attributes)
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        // Reset on each view creation, so the close handler only counts ads shown since this view
        // appeared.
        adShown = false

        val layoutParams: ViewGroup.LayoutParams = mDatabind.rootLayout.layoutParams
        val screenWidth = ScreenUtils.getScreenWidth(activity)
        layoutParams.width = screenWidth
        val screenHeight = ScreenUtils.getScreenHeight(activity)
        layoutParams.height = screenHeight + 200
        mDatabind.rootLayout.layoutParams = layoutParams
        mDatabind.rootLayout.setBackgroundColor(
            context?.resources?.getColor(R.color.black_80)!!
        )

        mViewModel.loadVerifyConfig(requireActivity())
        // Reports the open event with fixed "0" and "1" and without a taskId.
        mViewModel.reportEvent("0", "1", goType!!)

        activity?.let {
            FullScreenUtils.applyStatusBar(it)
            FullScreenUtils.applyNavigationBar(getActivity())
        }

        // goType 1 or 2 hides the start button, countdown and hint, so this screen offers no
        // manual or automatic draw.
        if (goType == 1 || goType == 2) {
            mDatabind.countDownTv.visibility = View.GONE
            mDatabind.startIv.visibility = View.GONE
            mDatabind.hintView.visibility = View.GONE
        } else {
            //配置的秒数转为毫秒
            val resultAutoMilliseconds =
                (UserConfigStore.appConfig?.auto_jump_time?:0) * 1000L
            if (resultAutoMilliseconds > 0) {
                mDatabind.countDownTv.visibility = View.VISIBLE
            } else {
                mDatabind.countDownTv.visibility = View.GONE
            }
            if (resultAutoMilliseconds > 0) {
                mViewModel.startAutoJumpTimer()
            }
        }

        // Taps within 700 ms are ignored, and startLottery also disables the button until
        // startEnabledLiveData fires.
        mDatabind.startIv.clickNoRepeat(delay = 700) {
            startLottery()
        }
        mDatabind.closeIv.clickNoRepeat {
            // For sourceType 1 with no ad shown, NineLotteryCloseEvent(true) is posted; after an
            // ad, the close counter is reset first, so this close counts as 1.
            if (sourceType == 1) {
               if(!adShown){
                   EventBus.getDefault().post(NineLotteryCloseEvent(true))
               }else{
                   SpUtils.putInt(
                       "KEY_CLOSE_WIN_LOTTERY_DIALOG_COUNT",
                       0
                   )
               }
            }
            if (closeListener != null) {
                closeListener?.onOptionSelected(0)
            }
            mViewModel.release()
            dismissDialog(Any())

            //关闭次数满4次展示1次全屏广告
            if (sourceType == 1) {
                val closeCount =
                    SpUtils.getInt(
                        "KEY_CLOSE_WIN_LOTTERY_DIALOG_COUNT", 0
                    ) + 1
                if (closeCount == 4) {
                    SpUtils.putInt(
                        "KEY_CLOSE_WIN_LOTTERY_DIALOG_COUNT",
                        0
                    )
                    showFullScreenAd()
                } else {
                    SpUtils.putInt("KEY_CLOSE_WIN_LOTTERY_DIALOG_COUNT", closeCount)
                }
            }
            EventTracker.getInstance().onEvent(AppEnvironment.instance.applicationContext, "lottery_popup_close")
        }

        EventTracker.getInstance().onEvent(AppEnvironment.instance, "lottery_popup_show")

        //微信登录监听
        appViewModel().events
            .observeInFragment(this) {
                // Either cast throws if its key is missing or holds another type. Only a failure
                // whose state carries the NINE_LOTTERY marker used by openLogin closes this
                // dialog.
                val errorCode = it["errorCode"] as Int
                val state = it["state"] as String
                if (errorCode != 0 && state == "wechat_sdk_bind_" + EventConstants.NINE_LOTTERY) {
                    //登录失败
                    dismissDialog(Any())
                }
            }
    }

    //开始抽奖
    private fun startLottery() {
        // Disabling the button, hiding the countdown and cancelling the timer keep an automatic
        // draw from firing on top of the manual one.
        mDatabind.startIv.isEnabled = false
        mDatabind.countDownTv.gone()
        mViewModel.cancelTimer()//每次点击抽奖时取消定时器

        val jlspInfo = mViewModel.jlspLiveData.value
        val jlspNumber = jlspInfo?.jlspNum?.toIntOrNull() ?: 0
        Log.e("lottery_dev", "jlspNum:$jlspNumber")
        // With jlspNum above 0, the draw goes through an ad; the failure lambda closes under the
        // same sourceType 1 or remainNum 0 rule used elsewhere. With 0, only the event is
        // reported.
        if (jlspNumber > 0) {
            if (sourceType == 1){
                adShown = true
            }
            mViewModel.setLotteryTimes(0)
            mViewModel.showAd(requireActivity(), 2) {
                Log.e("lottery_dev", "fail--ad-:")
                if (sourceType == 1 || mViewModel.beanLiveData.value?.remainNum == 0) {
                    dismissDialog(Any())
                }
            }
            //重置关闭计数
            SpUtils.putInt(
                "KEY_CLOSE_WIN_LOTTERY_DIALOG_COUNT",
                0
            )
        } else {
            mViewModel.reportEvent(
                sourceType.toString(),
                "2", goType!!,
                taskId = taskId ?: ""
            )
        }
        EventTracker.getInstance().onEvent(AppEnvironment.instance, "lottery_popup_click")
    }

    /**
     * 展示提示框弹窗
     */
    fun showExpDialog() {
        // Shows result_exp, or "" when there is no bean; closing reports 1 to the listener and
        // dismisses.
        val data = mViewModel.beanLiveData.value
        activity?.let {
            XPopup.Builder(it)
                .asCustom(NineLotteryExpDialog(
                    it, data?.result_exp ?: "",
                    closeCallback = {
                        if (closeListener != null) {
                            closeListener?.onOptionSelected(1)
                        }
                        dismissDialog()
                    }
                ))
                .show()
        }
    }

    private fun handleDismiss(isDismiss: Boolean) {
    }

    /**
     * 展示结果
     */
    private fun showWithdrawSuccessDialog(amount: Double, leftTimes: Int) {
        // Both withdraw paths set payType to 1 before withdrawing, so the flag passed here is 1
        // after those paths. closeDialogCallback closes without notifying the listener, while the
        // result callback reports 2, may show an interstitial when cpad_switch_gbdz is 1, and then
        // closes.
        activity?.let {
            val builder = XPopup.Builder(it)
            builder.shadowBgColor(Color.parseColor("#cc000000"))
            val dialog = MakePaymentDialog(
                it,
                amount.toString(), if (payType == 2) 0 else 1,
                "", widgetKey = "提现成功弹窗底部",
                closeLottery = true, isLottery = true,
                withdrawDay = leftTimes,
                closeDialogCallback = {
                    dismissDialog(Any())
                })
            dialog.setResultCallback {
                Log.e("lottery_dev", "提现成功弹窗-回调：${closeListener}")
                if (getCloseListener() != null) {
                    getCloseListener()?.onOptionSelected(2)
                }
                if (UserConfigStore.appConfig.cpad_switch_gbdz == 1) {
                    InterFullSinglePresenter.getInstance(requireActivity())
                        .showAd(1011, requireActivity())
                }
                dismissDialog()
            }
            builder.asCustom(dialog)
            dialog.show()
        }
    }


    /**
     * 检查是否需要验证（滑动验证或手机号验证）
     * true-验证中  false-无需验证
     */
    private fun verifyIfNeeded(): Boolean {
        // Starts one step per call, captcha before phone. Each step's result observer clears its
        // flag and calls withdrawAfterVerify again, which repeats until both flags are false.
        val data = mViewModel.beanLiveData.value
        val withdrawData = data?.tixian
        if (withdrawData?.isVerifyCaptcha == true) {
            mViewModel.verifyCaptcha(
                requireActivity(),
                withdrawData.captchaId, withdrawData.verifyMode
            )
            return true
        } else if (withdrawData?.isVerifyPhone == true) {
            mViewModel.verifyPhone(requireActivity())
            return true
        }
        return false
    }

    /**
     * 支付宝-or微信绑定弹窗
     */
    private fun showPayBindDialog() {
        // Any open bind popup is dismissed first, so only one is on screen. Choice 2 records
        // startTime and binds Alipay; any other choice starts WeChat login tagged NINE_LOTTERY.
        // Cancelling stops the timer and closes under the usual rule.
        activity?.run {
            if (popupView != null && popupView?.isShow == true) {
                popupView?.dismiss()
            }
            popupView = XPopup.Builder(this)
                .asCustom(PayBindDialog(this, payType, {
                    //弹窗点击回调
                    if (it == 2) {
                        startTime = TimeUtils.now()
                        mViewModel.bindAlipay()
                    } else {
                        mViewModel.openLogin(EventConstants.NINE_LOTTERY)
                    }
                }, {
                    setTimerRunning(false)
                    if (sourceType == 1 || mViewModel.beanLiveData.value?.remainNum == 0) {
                        dismissDialog(Any())
                    }
                }))
            popupView?.show()
        }
    }

    /**
     * 请求提现
     */
    private fun requestWithdraw() {
        // Reached after a WeChat bind. Verification runs first; only when nothing remains is
        // payType set to 1 and withdraw called. With a null tixian, each argument becomes the text
        // "null".
        dismissPending = true
        if (verifyIfNeeded()) {
           return
        }
        payType = 1
        val data = mViewModel.beanLiveData.value
        val withdrawData = data?.tixian
        mViewModel.withdraw(
            withdrawData?.money.toString(), withdrawData?.withdrawId.toString(),
            withdrawData?.type.toString(), "2", payType.toString()
        )
    }

    /**
     * 展示全屏广
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showFullScreenAd(){
        // Returns when no activity is attached.
        activity?:return
        FullScreenPresenter.getInstance(activity!!).showAd(1015, null, activity!!)
    }

    /**
     * 未登录
     */
    private fun showUnLoginDialog(type:Int) {
        // Back and outside taps cannot dismiss it; 0 closes the lottery and 1 starts WeChat login.
        activity?.run {
            val builder = XPopup.Builder(this)
            builder.dismissOnBackPressed(false)
            builder.dismissOnTouchOutside(false)
            val dialog = WithdrawUnLoginDialog(this, type) {
                when(it) {
                    0 -> dismissDialog(Any())
                    1 -> mViewModel.openLogin(EventConstants.NINE_LOTTERY)
                }
            }
            builder.asCustom(dialog)
            dialog.show()
        }
    }

    // Replaces any earlier adapter; refreshLiveData redraws the one made here.
    private fun setLotteryList(it: List<LotteryData>) {
        adapter = LotteryAdapter(context, it)
        mDatabind.lotteryRv.adapter = adapter
    }

    /**
     * 易盾验证通过后，未绑定微信则提示登录，无需其他验证则发起提现
     */
    private fun withdrawAfterVerify() {
        // Hides only the dialog window; the fragment stays so its observers keep receiving
        // results. Only bindWx exactly false shows the login prompt, so a null tixian goes on to
        // verifyIfNeeded.
        dismissPending = true
        dialog?.dismiss()
        mViewModel.verifyYiDun(requireActivity(), object : YiDunAuthUtil.AuthCallback() {
            override fun onVerified() {
                val data = mViewModel.beanLiveData.value
                val withdrawData = data?.tixian
                if (withdrawData?.bindWx == false) {
                    showUnLoginDialog(1)
                    return
                }
                if (!verifyIfNeeded()) {
                    setPayType(1)
                    mViewModel.withdraw(
                        withdrawData?.money.toString(), withdrawData?.withdrawId.toString(),
                        withdrawData?.type.toString(), "2", getPayType().toString()
                    )
                }
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (closeListener != null) {
            closeListener?.onDismiss()
        }
    }


    override fun onDetach() {
        super.onDetach()
        Log.e("lottery_dev","onDetach---")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer again, since onDestroyView only sets it not running and releases the
        // view model.
        mViewModel.cancelTimer()
    }

    override fun onDestroyView() {
        Log.e("lottery_dev","onDestroyView---")
        // Runs the timer stop, release, reporter reset and close tracking before super tears down
        // the view.
        setTimerRunning(false)
        mViewModel.release()
        EventReporter.reset()
        EventTracker.getInstance().onEvent(
            AppEnvironment.instance,
            "ctxtqtc_view"
        )
        super.onDestroyView()
    }

    // Shows the companion instance, which is the most recent newInstance result and not
    // necessarily this object; a null manager does nothing.
    fun showDialog(manager: FragmentManager?) {
        Log.e("lottery_dev", "manager:$manager")
        if (manager == null) {
            return
        } else {
            instance?.show(manager, fragmentTag)
            dialog?.show()
            Log.e("lottery_dev", "show----")
        }
    }

    override fun dismissDialog(args: Any?) {
        super.dismissDialog(args)
    }

   override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.e("lottery_dev", "nine-授权成功-requestCode:$requestCode")
       when (requestCode) {
           1009 ->  {
               Log.e("lottery_dev","授权成功-1009")
               // Both values non-empty produce [challenge, gt]; otherwise an empty list is posted
               // so the observer uses verifyDefault.
               YiDunAuthUtil.getInstance().fetchVerifyParams { challenge, gt ->
                   val params = mutableListOf<String>()
                   if (!challenge.isNullOrEmpty() && !gt.isNullOrEmpty()) {
                       params.add(challenge)
                       params.add(gt)
                       mViewModel.verifyParamsLiveData.value = params
                   } else {
                       mViewModel.verifyParamsLiveData.value = params
                   }
               }

           }

       }

    }

    override fun onStart() {
        super.onStart()
        // Once a withdrawal step has begun, the window is hidden again each time the fragment
        // restarts.
        if (dismissPending){
            dialog?.dismiss()
        }
        Log.e("lottery_dev","dialog-fragment-onStart-isShowing:${isShowing()}")
    }

    override fun onStop() {
        super.onStop()
        if (dismissPending){
            dialog?.dismiss()
        }
        Log.e("lottery_dev","onStop")
    }

    // Read by the result dialog's callback to report 2.
    fun getCloseListener():CloseListener?{
        return closeListener
    }
}
