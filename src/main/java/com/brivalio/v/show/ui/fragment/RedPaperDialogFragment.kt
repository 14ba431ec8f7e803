/*
 * Shows the withdrawal tiers for one of two balances, picked by the TYPE argument, and leads a tap
 * on the withdraw button through optional verification to a withdraw call on RedPaperViewModel.
 * The shared appViewModel().redPaperResult fills the list through bindResult, once in initData and
 * again on each later emission, and the first tier starts selected. Tapping a tier copies its
 * fields into this fragment's mutable state (selectedWithdrawId, money, captchaId, verifyMode,
 * verifyPhone, video counts), which onWithdrawClick and handleWithdraw read later. Verification
 * uses a captcha whose listener passes its result to mViewModel.verifyCaptcha, or a phone
 * permission step with popups. The verifyResult and withdrawRefresh observers lead back to
 * submitWithdraw, and EventBus reward events raise the watched-video count.
 */
package com.brivalio.v.show.ui.fragment

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.garrilix.common.app.AppEnvironment
import com.garrilix.common.app.appViewModel
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.dialog.VerifyDialog
import com.garrilix.common.event.EventConstants
import com.garrilix.common.event.RewardEvent
import com.garrilix.common.model.videoshow.RedPaperModel
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.setupRecyclerView
import com.lxj.xpopup.XPopup
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import com.brivalio.v.show.R
import com.brivalio.v.show.adapter.GoldCoinAdapter
import com.brivalio.v.show.adapter.RedPaperAdapter
import com.brivalio.v.show.databinding.FragmentRedPaperDialogBinding
import com.brivalio.vip.show.ui.dialog.AddWithDrawNumDialog
import com.brivalio.v.show.viewmodel.RedPaperViewModel
import me.hgj.jetpackmvvm.ext.view.gone
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdLoader
import unnamed.AdParams
import unnamed.EventTracker
import unnamed.LogUtils
import unnamed.PopupHelper
import unnamed.SpUtils
import unnamed.UserConfigStore
import unnamed.WeChatAuthHelper
import unnamed.WeChatLoginHelper

/**
 * The fields below describe the current tier. Each tier click and each bindResult with a non-empty
 * list overwrites them.
 */
class RedPaperDialogFragment : BaseDbFragment<RedPaperViewModel, FragmentRedPaperDialogBinding>() {
    /**
     * Assigned in initView. requestPhonePermission launches it, so that call must come after
     * initView, because reading a lateinit property before assignment throws.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    private val TAG = "RedPaperDialogFragment"
    /**
     * True when the chosen tier's isVerifyPhone is 1. After a successful verifyResult it decides
     * between the phone step and a direct submitWithdraw.
     */
    private var verifyPhone: Boolean = false
    /**
     * Passed to the captcha configuration in showCaptcha and sent back with the validate string to
     * mViewModel.verifyCaptcha.
     */
    private var captchaId = ""
    private var withdrawType = ""
    private var verifyMode = ""
    private var selectedWithdrawId = ""

    private var result: RedPaperModel.Result? = null

    /**
     * Taken from goldToYuan or ybToYuan in bindResult and compared with money. With money 1.0 and
     * yuanRate 0.5 the click goes the payTypeEvent way; with money 0.3 it takes the withdrawal
     * path.
     */
    private var yuanRate: Double = 0.0
    private var money: Double = 0.0


    private var captchaListener: CaptchaListener? = null
    private var smallAmount = false

    private var selectedGold: RedPaperModel.Result.LList.UserGold? = null
    private var selectedYb: RedPaperModel.Result.LList.UserYb? = null


    /**
     * Both adapters are lazy, and initView attaches only one of them to rvRedPaper, depending on
     * type.
     */
    private val redPaperAdapter by lazy { RedPaperAdapter() }
    private val goldCoinAdapter by lazy { GoldCoinAdapter() }

    private var explText = "";

    /**
     * Filled from payNum1 or payNum2. Zero or less stops onWithdrawClick with a toast before any
     * channel or verification step.
     */
    private var payNum: Int = 0

    private var permissionChecked = false


    /**
     * Count of watched reward videos. It is raised by onDpRewardEvent and compared with needVideo
     * in onWithdrawClick.
     */
    private var dayVideo: Int = 0
    /**
     * Stays 1 when the fragment is created without arguments, so the first balance type is the
     * default.
     */
    private var type: Int = 1
    private var needVideo: Int = 0
    /**
     * Copied from the result in bindResult. In handleWithdraw it takes priority over verifyPhone.
     */
    private var verifyCaptcha: Boolean = false


    companion object {
        /**
         * @param type 1: 现金, 其他: 金元宝
         */
        fun newInstance(type: Int): RedPaperDialogFragment {
            // initView reads the TYPE key back. A value other than 1 selects the second balance
            // type.
            val args = Bundle()
            args.putInt("TYPE", type)
            val fragment = RedPaperDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        super.createObserver()

        // Clears only the visual selection flags on both adapters. selectedWithdrawId, money and
        // the other tier fields keep their last values.
        appViewModel().resetSelection.observeInFragment(
            this
        ) {
            for (i in 0 until redPaperAdapter.data.size) {
                redPaperAdapter.data[i].setSelect(false)
            }
            for (i in 0 until goldCoinAdapter.data.size) {
                goldCoinAdapter.data[i].setSelect(false)
            }
            redPaperAdapter.notifyDataSetChanged()
            goldCoinAdapter.notifyDataSetChanged()

        }

        // A null emission is stored in result but not bound, so the list keeps its previous items.
        appViewModel().redPaperResult.observeInFragment(this) {
            if (isFragmentDestroy()) return@observeInFragment
            result = it
            if (it != null) {
                bindResult(it)
            }
        }
        // Submits only when the stored IS_RED_PAPER_WITH_DRAW flag reads false.
        // requestPhonePermission writes false to it before the phone step.
        appViewModel().withdrawRefresh.observeInFragment(this) {
            if (!SpUtils.getBoolean("IS_RED_PAPER_WITH_DRAW")) {
                submitWithdraw()
            }
        }

        // Forwards the token pair from the shared model to the server check in
        // mViewModel.verifyYiDun.
        appViewModel().yiDunAuth.observeInFragment(this) {
            if (isFragmentDestroy()) return@observeInFragment
            mViewModel.verifyYiDun(it.token, it.accessToken)
        }

        // Passes code, state and openId from the shared auth result to mViewModel.submitAuth.
        appViewModel().authResult.observeInFragment(this) {
            if (isFragmentDestroy()) return@observeInFragment
            mViewModel.submitAuth(
                it.code,
                it.state,
                it.openId
            )
        }

        // Hands each token the view model produces to the login helper, together with the hosting
        // activity.
        mViewModel.wechatToken.observe(viewLifecycleOwner) {

            if (isFragmentDestroy()) return@observe

            // 微信登陆或者授权
            WeChatLoginHelper.getInstance().login(it, activity)

        }


        // Exchanges the received code using the OAuth grant type "authorization_code".
        appViewModel().wechatAuthCode.observeInFragment(
            this
        ) {
            if (isFragmentDestroy()) return@observeInFragment
            mViewModel.loginWechat(
                "YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET",
                it,
                "authorization_code"
            )
        }

        // A null result counts as failure because of the == true test. For phone tiers a success
        // leads on to the phone step, so captcha and phone checks run one after the other.
        mViewModel.verifyResult.observe(viewLifecycleOwner) {
            if (it.result == true) {
                if (verifyPhone) {
                    requestPhonePermission()
                } else {
                    submitWithdraw()
                }
            } else {
                ToastHelper.show("验证失败")
            }
        }

        // Setting resetSelection triggers the clearing observer above, so after a deposit no tier
        // looks selected.
        appViewModel().depositSuccess.observeInFragment(
            this
        ) {
            appViewModel().resetSelection.value = true
        }

    }


    /**
     * Reads the current value right away so a result loaded before the fragment opened is bound
     * without waiting for a new emission.
     */
    override fun initData() {
        val result = appViewModel().redPaperResult.value
        this.result = result
        if (result != null) {
            bindResult(result)
        }

        // The listener is built once and reused by every showCaptcha call.
        if (captchaListener == null) {
            captchaListener = object : CaptchaListener {
                override fun onClose(closeType: Captcha.CloseType) {
                    when (closeType) {
                        Captcha.CloseType.USER_CLOSE -> {
                            LogUtils.d(TAG, "YiDunVerify onClose 用户关闭验证码 ")
                        }

                        Captcha.CloseType.VERIFY_SUCCESS_CLOSE -> {
                            LogUtils.d(TAG, "YiDunVerify onClose 校验通过，流程自动关闭 ")

                        }

                        Captcha.CloseType.TIP_CLOSE -> {
                            LogUtils.d(TAG, "YiDunVerify onClose loading关闭")

                        }

                        else -> {}
                    }
                }

                override fun onError(code: Int, msg: String) {
                    LogUtils.d(TAG, "YiDunVerify code = $code msg = $msg")


                }

                override fun onReady() {
                    LogUtils.d(TAG, "YiDunVerify onReady")

                }

                // validate goes to mViewModel.verifyCaptcha before it is checked, so an empty
                // value still reaches the view model. The empty check only drives the log line and
                // the toast.
                override fun onValidate(result: String, validate: String, msg: String) {
                    LogUtils.d(
                        TAG,
                        "YiDunVerify result = $result validate = $validate msg = $msg"
                    )

                    mViewModel.verifyCaptcha(validate, captchaId)

                    if (!TextUtils.isEmpty(validate)) {
                        LogUtils.d(TAG, "YiDunVerify 验证成功 ")
                    } else {
                        LogUtils.d(TAG, "YiDunVerify 验证失败 ")
                        ToastHelper.show("验证失败")

                    }
                }
            }
        }

    }

    override fun initView(savedInstanceState: Bundle?) {


        // The isRegistered guard matters because EventBus throws when the same subscriber is
        // registered twice. onDestroy does the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        mDatabind.click = ClickProxy()
        mDatabind.viewModel = mViewModel

        // Without arguments, type keeps its default of 1.
        val bundle = this.arguments
        if (bundle != null) {

            type = bundle.getInt("TYPE")
        }
        if (type == 1) {
            initRedPaperList()
            mViewModel.title.value = "红包余额(元)"
        } else {
            initGoldCoinList()
            mViewModel.title.value = "金元宝余额(个)"
        }


        // A denial only shows a toast. checkReadPhoneState(false, true) runs for both answers, so
        // the one-time popup path goes on with isPermission set to true.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { result ->
            if (!result) {
                ToastHelper.show("缺少该权限可能导致一键验证失败!")
            }
            checkReadPhoneState(false, true)
        }


        // When the permission is already granted on open, the one-time popup is used up here with
        // isPermission false, and a later launcher callback will not show it again.
        if (ContextCompat.checkSelfPermission(
                mActivity,
                android.Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            checkReadPhoneState(false, false)
        }
    }


    /**
     * Events that arrive between view teardown and this call are dropped by the isFragmentDestroy
     * check in onDpRewardEvent.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun initRedPaperList() {

        // Three tiers per row.
        val manager = GridLayoutManager(context, 3)
        mDatabind.rvRedPaper.setupRecyclerView(
            manager,
            redPaperAdapter,
            false
        )
        // Copies every field of the tapped tier into the fragment state before the selection flags
        // are redrawn. Because of that, updateButtonState and updateSmallAmount already see the
        // new money.
        redPaperAdapter.setOnItemClickListener { _, _, position ->

            val list = redPaperAdapter.data

            // Items of this adapter are assigned to selectedGold, so they are of type UserGold.
            selectedGold = list[position]


            selectedWithdrawId = list.get(position).withdrawId
            withdrawType = list.get(position).type
            money = list.get(position).money
            mViewModel.showMoney.value = list.get(position).showMoney
            explText = list.get(position).explText
            verifyPhone = list.get(position).isVerifyPhone == 1
            captchaId = list.get(position).captchaId
            verifyMode = list.get(position).verifyMode

            // The click only raises dayVideo. With dayVideo 4, a tier with 2 leaves it at 4 and a
            // tier with 6 sets it to 6. needVideo is always replaced.
            if (dayVideo <= list.get(position).dayVideo) {
                dayVideo = list.get(position).dayVideo
            }
            needVideo = list.get(position).needVideo


            updateButtonState()
            updateSmallAmount(list.get(position).money)


            for (i in list.indices) {
                list[i].setSelect(false)
            }
            list[position].setSelect(true)
            redPaperAdapter.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun bindResult(it: RedPaperModel.Result) {
        // Returns early on an empty list, so every earlier field, verifyCaptcha included, stays as
        // it was.
        if (type == 1) {
            if (it.lList.userGoldList.isEmpty()) {
                return
            }
            verifyCaptcha = it.isVerifyCaptcha
            mViewModel.totalAmount.value = it.goldToYuan
            yuanRate = it.goldToYuan.toDouble()
            mViewModel.approxText.value = "≈${it.userGoldNum}个"
            mViewModel.goldRuleUrl.value = it.glGuiZeUrl

            mViewModel.todayWithdrawText.value =
                "今日已有${it.tiXianTaDayNum}人提现"

            mViewModel.sjtxSwitch.value = it.sjtxSwitch
            // Once sjtxToday is true it stays true across later rebinds. Only a non-true value is
            // refreshed from the result.
            if (mViewModel.sjtxToday.value != true) {
                mViewModel.sjtxToday.value = it.sjtxToday
            }

            payNum = it.payNum1

            // data[0] is safe here because of the empty check above.
            redPaperAdapter.setList(it.lList.userGoldList)
            redPaperAdapter.data[0].setSelect(true)
            redPaperAdapter.notifyDataSetChanged()


            // Defaults the state to the first tier. Unlike the click handler, dayVideo is assigned
            // directly, so a rebind can lower it.
            selectedGold = it.lList.userGoldList[0]
            selectedWithdrawId = it.lList.userGoldList[0].withdrawId
            money = it.lList.userGoldList[0].money

            mViewModel.showMoney.value = it.lList.userGoldList[0].showMoney

            verifyPhone = it.lList.userGoldList[0].isVerifyPhone == 1
            captchaId = it.lList.userGoldList[0].captchaId
            verifyMode = it.lList.userGoldList[0].verifyMode
            dayVideo = it.lList.userGoldList[0].dayVideo
            needVideo = it.lList.userGoldList[0].needVideo

            updateButtonState()
            updateSmallAmount(it.lList.userGoldList[0].money)


        } else {
            // This branch leaves dayVideo, needVideo, showMoney and explText unchanged. With
            // needVideo still 0, the video check in onWithdrawClick is skipped.
            if (it.lList.userYbList.isEmpty()) {
                return
            }
            verifyCaptcha = it.isVerifyCaptcha

            mViewModel.totalAmount.value = it.userYbNum
            mViewModel.approxText.value = "≈${it.ybToYuan}元"
            mViewModel.ybRuleUrl.value = it.ybGuiZeUrl
            yuanRate = it.ybToYuan.toDouble()

            payNum = it.payNum2

            goldCoinAdapter.setList(it.lList.userYbList)
            goldCoinAdapter.data[0].setSelect(true)
            goldCoinAdapter.notifyDataSetChanged()


            selectedYb = it.lList.userYbList[0]
            // The numeric id becomes the string that submitWithdraw sends.
            selectedWithdrawId = it.lList.userYbList[0].id.toString()
            money = it.lList.userYbList[0].money
            captchaId = it.lList.userYbList[0].captchaId
            verifyMode = it.lList.userYbList[0].verifyMode
            verifyPhone = it.lList.userYbList[0].isVerifyPhone == 1

            updateButtonState()
            updateSmallAmount(it.lList.userYbList[0].money)

        }
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun initGoldCoinList() {

        val grid = GridLayoutManager(context, 3)
        mDatabind.rvRedPaper.setupRecyclerView(
            grid,
            goldCoinAdapter,
            false
        )
        // Unlike the other list, a click here does not touch the video counts or showMoney.
        goldCoinAdapter.setOnItemClickListener { _, _, position ->

            val list = goldCoinAdapter.data

            selectedYb = list[position]

            selectedWithdrawId = list.get(position).id.toString()
            money = list.get(position).money

            captchaId = list.get(position).captchaId
            verifyPhone = list.get(position).isVerifyPhone == 1
            verifyMode = list.get(position).verifyMode


            updateButtonState()
            updateSmallAmount(list.get(position).money)



            for (i in list.indices) {
                list[i].setSelect(false)
            }
            list[position].setSelect(true)
            goldCoinAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Uses a strict comparison, so with money 0.5 and yuanRate 0.5 the button takes the else
     * state, the same case onWithdrawClick sends to the withdrawal path.
     */
    private fun updateButtonState() {
        if (money > yuanRate) {
            mViewModel.canCashOut.value = true

            mViewModel.buttonText.value = "立即赚钱"
        } else {
            mViewModel.canCashOut.value = false

            mViewModel.buttonText.value = "去提现"
        }
    }


    private fun updateSmallAmount(money: Double) {
        // Tiers under 0.3 disable withdrawal and clear wechatSelected. smallAmount remembers this, so
        // moving from 0.1 to 0.5 re-enables withdrawal with wechatSelected still false.
        if (money < 0.3) {
            mViewModel.wechatSelected.value = false
            mViewModel.withdrawEnabled.value = false
            smallAmount = true
        } else {
            if (smallAmount) {
                mViewModel.wechatSelected.value = false
            }
            mViewModel.withdrawEnabled.value = true
            smallAmount = false
        }
    }


    /**
     * MAIN_ORDERED delivers on the main thread and always queues the event, even when it is posted
     * from the main thread. Only events with type 16000 and source DP_REWARD count, and each one
     * adds one video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onDpRewardEvent(event: RewardEvent) {
        if (isFragmentDestroy()) {
            return
        }
        if (mViewModel == null) {
            return
        }
        if (event.type == 16000 && event.source == EventConstants.DP_REWARD) {
            dayVideo++


            withdrawDialog?.updateProgress(dayVideo, needVideo)

        }
    }


    /**
     * Kept so that reward events can update the progress of the dialog. A new one replaces it each
     * time the video check blocks a click.
     */
    private var withdrawDialog: AddWithDrawNumDialog? = null

    /**
     * Click handlers bound through data binding. hideHint and showHint set wechatSelected, which
     * decides the channel in onWithdrawClick and submitWithdraw.
     */
    inner class ClickProxy {
        fun hideHint() {
            mViewModel.wechatSelected.value = false
        }

        fun showHint() {
            mViewModel.wechatSelected.value = true
        }


        /**
         * An empty selectedWithdrawId means no tier was bound or chosen, so nothing else runs.
         */
        fun onWithdrawClick() {
            if (TextUtils.isEmpty(selectedWithdrawId)) {
                ToastHelper.show("数据错误")
                return
            }
            EventTracker.getInstance()
                .onEvent(AppEnvironment.instance, "yuanbaodrawout_click")

            // Above the rate, the selection is handed to other screens through shared events and
            // the local selection is cleared. No withdrawal is sent here.
            if (money > yuanRate) {
                appViewModel().selectedWithdrawEvent.value = selectedWithdrawId
                appViewModel().resetSelection.value = true
                appViewModel().payTypeEvent.value = type
            } else {
                // Skipping needVideo 0 avoids dividing by zero. Integer division makes the test
                // mean dayVideo < needVideo for positive counts: 2/3 is 0 and shows the progress
                // dialog, while 3/3 is 1 and goes on.
                if (needVideo != 0) {
                    if (dayVideo / needVideo < 1) {
                        this@RedPaperDialogFragment.activity?.run {

                            withdrawDialog = AddWithDrawNumDialog(
                                this,
                                dayVideo,
                                needVideo
                            )
                            XPopup.Builder(this)
                                .dismissOnTouchOutside(true)
                                .asCustom(withdrawDialog)
                                .show()
                        }
                        return
                    }
                }

                if (payNum <= 0) {
                    ToastHelper.show("今日付款次数超过限制，请明日再来！")
                    return
                }

                // This popup is shown before the channel binding check, for both channels.
                PopupHelper.getInstance().showWithdrawPopup(mActivity, false)


                // A channel counts as bound when the stored flag or the live shared value says so.
                // Otherwise binding is started and this click ends without a withdrawal.
                if (mViewModel.wechatSelected.value == true) {

                    if (SpUtils.getBoolean("IS_SUCCESS_WECHAT") || appViewModel().wechatBound.value == true) {
                        handleWithdraw()
                    } else {
                        WeChatAuthHelper.getInstance().sendAuthRequest(this@RedPaperDialogFragment.activity)

                    }

                } else {
                    if (SpUtils.getBoolean("IS_SUCCESS_ALIPAY") || appViewModel().alipayBound.value == true) {
                        handleWithdraw()
                    } else {
                        mViewModel.withdrawAlipay()
                    }
                }
            }
        }

    }


    private fun handleWithdraw() {

        // isBig marks a "big" tier. Big tiers show the explanation dialog first, with mode 2 leading
        // to the captcha and mode 1 to phone auth. Small tiers go straight to the check. Captcha
        // takes priority over phone verification, and with neither the withdrawal is submitted at
        // once.
        val isBig = if (type == 1) {
            if (selectedGold != null) {
                selectedGold!!.isBig && type == 1
            } else {
                false
            }
        } else {
            if (selectedYb != null) {
                selectedYb!!.isBig
            } else {
                false
            }
        }
        // showVerifyDialog only passes mode 2 or 1, matching these two branches.
        if (verifyCaptcha) {
            if (isBig) {
                showVerifyDialog(2)
            } else {
                showCaptcha()
            }
        } else {
            if (verifyPhone) {
                if (isBig) {
                    showVerifyDialog(1)
                } else {
                    requestPhonePermission()
                }
            } else {
                submitWithdraw()
            }
        }
    }


    private fun submitWithdraw() {
        // "1" means WeChat and "2" the other channel, which is also the default when wechatSelected
        // is null.
        val payType = if (mViewModel.wechatSelected.value == true) "1" else "2"

        // Sends the balance type as a string, the chosen tier id, the channel code and an empty
        // fourth argument.
        mViewModel.withdraw(
            type.toString(),
            selectedWithdrawId,
            payType, ""
        )
    }

    /**
     * The dialog text comes from result?.yzsm. From API 24 on it is rendered as HTML in compact
     * mode; below that the raw string is shown. The button closes the dialog and then runs the
     * captcha or the phone step, depending on mode.
     */
    private fun showVerifyDialog(mode: Int) {
        if (isFragmentDestroy()) return
        val dialog = VerifyDialog(mActivity, true)
        dialog.setCanceledOnTouchOutside(true)
        val view = View.inflate(mActivity, R.layout.dialog_withdraw_verify, null)

        val tvMsg = view.findViewById<TextView>(R.id.tv_msg)
        val verifyBtn = view.findViewById<Button>(R.id.verify_btn)
        val closeIv = view.findViewById<ImageView>(R.id.closeIv)
        val adContainer = view.findViewById<FrameLayout>(R.id.fl_ad_container)

        // The bottom banner loads only when the app config switch is on; otherwise its container
        // is hidden.
        if (UserConfigStore.appConfig.isDialog_bottom_ad_switch) {
            AdLoader.loadBanner(mActivity, adContainer, AdParams(name = "安全验证弹窗底部"))
        } else {
            adContainer.gone()
        }

        // Lets long explanation text scroll inside the TextView.
        tvMsg.movementMethod = ScrollingMovementMethod.getInstance()
        val sourceTVMsg = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(result?.yzsm, Html.FROM_HTML_MODE_COMPACT)
        } else {
            result?.yzsm
        }

        tvMsg.text = sourceTVMsg
        verifyBtn.setOnClickListener {
            dialog.dismiss()
            if (mode == 2) {
                showCaptcha()
            } else {
                requestPhonePermission()
            }
        }
        closeIv.setOnClickListener { dialog.dismiss() }

        dialog.setView(view)
        // Avoids calling show on a dialog that is already showing.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }


    private fun requestPhonePermission() {
        this.activity?.run {
            // Clears the flag that the withdrawRefresh observer checks before this phone step
            // starts.
            SpUtils.putBoolean("IS_RED_PAPER_WITH_DRAW", false)
            val result = ContextCompat.checkSelfPermission(
                this, android.Manifest.permission.READ_PHONE_STATE
            )
            // With the permission already granted, the phone popup is shown at once. Otherwise the
            // launcher asks, and its callback takes the non-YiDun path of checkReadPhoneState.
            if (result == PackageManager.PERMISSION_GRANTED) {
                checkReadPhoneState(true, true)
            } else {
                permissionLauncher.launch(android.Manifest.permission.READ_PHONE_STATE)
            }
        }
    }


    private fun showCaptcha() {
        // Only the exact string MODE_CAPTCHA selects the visible captcha. Any other verifyMode, an
        // empty one included, uses the no-sense intelligent mode.
        val mode = if (verifyMode == "MODE_CAPTCHA") {
            CaptchaConfiguration.ModeType.MODE_CAPTCHA
        } else {
            CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE
        }


        // A new configuration is built on each call from the current captchaId and the shared
        // listener. Debug output follows the app environment.
        val build = CaptchaConfiguration.Builder()
            .captchaId(captchaId)
            .size("small")
            .mode(mode)
            .listener(captchaListener)
            .timeout(10000)
            .debug(AppEnvironment.instance.isDebug())
            .build(mActivity)

        // validate starts the check, and the result arrives asynchronously in
        // captchaListener.onValidate.
        val captcha = Captcha.getInstance().init(build)
        captcha.validate()


    }


    private fun checkReadPhoneState(isYiDun: Boolean, isPermission: Boolean) {
        // Does nothing when the fragment is no longer attached to an activity.
        this.activity?.run {

            if (isYiDun) {
                PopupHelper.getInstance().showRedPaperPopup(this)
            } else {//默认权限授权回调
                // showWithdrawPopup runs at most once per fragment instance. Only the
                // isYiDun path above repeats.
                if (permissionChecked == false) {
                    PopupHelper.getInstance().showWithdrawPopup(
                        this,
                        isPermission
                    )
                    permissionChecked = true
                }

            }
        }
    }

}
