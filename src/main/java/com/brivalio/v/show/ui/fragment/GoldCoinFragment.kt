/*
 * Runs a gold-coin withdrawal screen. Server results arrive through shared view-model LiveData and
 * fill a three-column grid of options. Tapping an option copies its amount, captcha id,
 * verification mode and phone-check flag into fragment fields. A withdraw tap checks the balance
 * and the daily count, makes sure WeChat or Alipay is bound, and then triggerWithdraw picks
 * captcha, phone verification or direct submission. Captcha, login and auth results come back
 * asynchronously through the observers set up in createObserver, and each one feeds the next
 * view-model call. initData must build the captcha listener before any captcha starts.
 */
package com.brivalio.v.show.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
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
import com.garrilix.common.model.videoshow.RedPaperModel
import com.garrilix.common.model.videoshow.YiDunAuthModel
import com.garrilix.common.model.videoshow.YiDunVerifyModel
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.setupRecyclerView
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import com.brivalio.v.show.R
import com.brivalio.v.show.adapter.GoldCoinAdapter
import com.brivalio.v.show.databinding.FragmentGoldCoinBinding
import com.brivalio.v.show.viewmodel.RedPaperViewModel
import me.hgj.jetpackmvvm.ext.view.gone
import unnamed.AdLoader
import unnamed.AdParams
import unnamed.AuthResultBean
import unnamed.EventTracker
import unnamed.LogUtils
import unnamed.PopupHelper
import unnamed.SpUtils
import unnamed.UserConfigStore
import unnamed.WeChatAuthHelper
import unnamed.WeChatLoginHelper

class GoldCoinFragment : BaseDbFragment<RedPaperViewModel, FragmentGoldCoinBinding>() {

    /**
     * The adapter is created lazily on first access, which happens in initRecyclerView or when a
     * red-paper result arrives.
     */
    private val goldCoinAdapter: GoldCoinAdapter by lazy {
        GoldCoinAdapter()
    }

    private val TAG = "GoldCoinFragment"

    private var captchaListener: CaptchaListener? = null

    /**
     * captchaId, selectedId, verifyMode, needPhoneVerify and selectedMoney mirror the selected
     * grid item and are rewritten together on every selection, so they always describe the same
     * option.
     */
    private var captchaId = ""
    private var selectedId=""
    /**
     * Holds the toString of the last list shown; an identical list in a later result keeps the
     * user's current selection instead of resetting to the first item.
     */
    private var lastUserListJson = ""
    /**
     * Daily payouts left, taken from payNum2; zero or less blocks the withdraw click.
     */
    private var remainingPayCount = 0
    /**
     * Latches true after the first non-auth showPayDialog popup and is never reset in this class.
     */
    private var dialogShown = false
    /**
     * Comes from the server result rather than the selected item, so it applies to every option.
     */
    private var needCaptchaVerify=false
    private var verifyMode = ""
    private var needPhoneVerify=false

    /**
     * Value of the balance in yuan, from ybToYuan; the click handler refuses any option whose
     * money exceeds it.
     */
    private var yuanPerYb = 0.0
    private var selectedMoney = 0.0

    // 选中金额低于 0.3 时强制切换为支付宝提现
    private var lowBalanceFlag = false

    private var selectedItem: RedPaperModel.Result.LList.UserYb? = null


    /**
     * 动态申请权限（Activity Result API）
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    /**
     * Bound to the layout as the click variable, so data binding calls these methods.
     */
    inner class WithdrawClickHandler {
        fun onWithdrawClick() {
            if (TextUtils.isEmpty(selectedId)) return
            EventTracker.getInstance().onEvent(AppEnvironment.instance, "yuanbaodrawout_click")
            // Example: with ybToYuan 0.5 and a selected option of 1.0, the toast shows and nothing
            // else runs.
            if (selectedMoney > yuanPerYb) {
                ToastHelper.show("元宝不足")
                return
            }
            if (remainingPayCount <= 0) {
                ToastHelper.show("今日付款次数超过限制，请明日再来！")
                return
            }
            PopupHelper.getInstance().showWithdrawPopup(mActivity, false)
            if (mViewModel.wechatSelected.value == true) {
                // Counts as bound if either the stored success flag or the shared view model says
                // so. Otherwise WeChat auth starts, and its code comes back through wechatAuthCode.
                if (SpUtils.getBoolean("IS_SUCCESS_WECHAT") || appViewModel().wechatBound.value == true) {
                    triggerWithdraw()
                } else {
                    WeChatAuthHelper.getInstance().sendAuthRequest(activity)
                }
            } else {
                // An unbound Alipay account goes to withdrawAlipay instead, and no withdrawal is
                // submitted on that path.
                if (SpUtils.getBoolean("IS_SUCCESS_ALIPAY") || appViewModel().alipayBound.value == true) {
                    triggerWithdraw()
                } else {
                    mViewModel.withdrawAlipay()
                }
            }
        }

        /**
         * 设置提现到支付宝
         */
        fun setWithdrawDisabled() {
            mViewModel.wechatSelected.value = false
        }

        /**
         * 设置提现到微信
         */
        fun setWithdrawEnabled() {
            mViewModel.wechatSelected.value = true
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        super.createObserver()
        mViewModel.verifyResult.observe(viewLifecycleOwner) { result -> onCaptchaVerifyResult(result)}
        appViewModel().redPaperResult.observeInFragment(this) { result -> handleRedPaperResult(result) }
        appViewModel().wechatAuthCode.observeInFragment(this) { code -> onWechatAuthCode(code) }
        mViewModel.wechatToken.observe(viewLifecycleOwner) { tokenJson -> onWechatToken(tokenJson) }
        appViewModel().authResult.observeInFragment(this) { bean -> onAuthResult(bean) }
        appViewModel().yiDunAuth.observeInFragment(this) { model -> onCaptchaAuth(model) }
        appViewModel().withdrawRefresh.observeInFragment(this) { withDraw -> onWithdrawFlagChanged(withDraw) }
    }

    override fun initData() {
        // The listener is built once per fragment instance and reused by every
        // startCaptchaValidate call; if initData has not run, the configuration receives a null
        // listener.
        if (captchaListener == null) {
            captchaListener = object : CaptchaListener {
                override fun onReady() {
                    LogUtils.info(
                        TAG,
                        "YiDunVerify onReady"
                    )
                }

                override fun onValidate(result: String, validate: String, msg: String) {
                    LogUtils.info(
                        TAG,
                        "YiDunVerify result = $result validate = $validate msg = $msg"
                    )
                    // The server check runs even when validate is empty. The next step depends
                    // only on verifyResult, and the toast below is local feedback.
                    mViewModel.verifyCaptcha(validate, captchaId)
                    if (!TextUtils.isEmpty(validate)) {
                        LogUtils.info(TAG, "YiDunVerify 验证成功 ")
                    } else {
                        LogUtils.info(TAG, "YiDunVerify 验证失败 ")
                        ToastHelper.show("验证失败")
                    }
                }

                override fun onError(code: Int, msg: String) {
                    LogUtils.info(TAG, "YiDunVerify code = $code msg = $msg")
                }

                // Only logs; no close type changes withdrawal state.
                override fun onClose(closeType: Captcha.CloseType) {
                    when (closeType) {
                        Captcha.CloseType.USER_CLOSE -> LogUtils.info(
                            TAG,
                            "YiDunVerify onClose 用户关闭验证码 "
                        )

                        Captcha.CloseType.VERIFY_SUCCESS_CLOSE -> LogUtils.info(
                            TAG,
                            "YiDunVerify onClose 校验通过，流程自动关闭 "
                        )

                        Captcha.CloseType.TIP_CLOSE -> LogUtils.info(
                            TAG,
                            "YiDunVerify onClose loading关闭"
                        )

                        else -> {

                        }
                    }
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        mDatabind.click = WithdrawClickHandler()
        mDatabind.vm = mViewModel
        mViewModel.title.value = "金元宝余额(个)"
        // Whether or not the permission is granted, the callback reaches showPayDialog, where the
        // dialogShown latch decides whether a popup appears.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()){ granted ->
            if (!granted) ToastHelper.show("缺少该权限可能导致一键验证失败!")
            showPayDialog(startAuth = false, showFlag = true)
        }
        // When the permission is already held at startup, the withdraw popup is shown here with
        // showFlag false, which sets dialogShown so a later permission-callback call shows
        // nothing.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE)
            == PackageManager.PERMISSION_GRANTED
        ) {
            showPayDialog(startAuth = false, showFlag = false)
        }
        initRecyclerView()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerView() {
        mDatabind.rvRedPaper.setupRecyclerView(GridLayoutManager(context, 3),goldCoinAdapter, false)
        // Every selection field is overwritten from the tapped item, then all select flags are
        // cleared before one is set, so exactly one item is marked.
        goldCoinAdapter.setOnItemClickListener { _, _, position ->
            selectedItem = goldCoinAdapter.data[position]
            selectedId = goldCoinAdapter.data[position].id.toString()
            selectedMoney = goldCoinAdapter.data[position].money
            captchaId = goldCoinAdapter.data[position].captchaId
            verifyMode = goldCoinAdapter.data[position].verifyMode
            needPhoneVerify = goldCoinAdapter.data[position].isVerifyPhone==1
            updateBalanceState(selectedMoney)
            goldCoinAdapter.data.forEach { it.select = false }

            goldCoinAdapter.data[position].select = true

            goldCoinAdapter.notifyDataSetChanged()
        }

    }

    override fun layoutId(): Int {
        return R.layout.fragment_gold_coin
    }

    /**
     * The pay dialog is shown at most once per fragment instance. Later calls with startAuth false
     * do nothing, while startAuth true always starts the one-click phone auth.
     */
    private fun showPayDialog(startAuth:Boolean =false,showFlag: Boolean) {
        // Returns without any popup if the fragment has no activity.
        val activity = activity ?: return
        if(startAuth){
            PopupHelper.getInstance()
                .showRedPaperPopup(activity)
        }else if(!dialogShown){
            PopupHelper.getInstance().showWithdrawPopup(activity, showFlag)
            dialogShown=true
        }
    }

    private fun onCaptchaVerifyResult(result: YiDunVerifyModel.Result) {
        // A null result counts as false and shows the failure toast; on success the phone step
        // follows when the selected option needs it, otherwise the withdrawal is submitted.
        if (result.result == true) {
            if (needPhoneVerify) {
                requestPhonePermission()
            } else {
                submitWithdraw()
            }
        } else {
            ToastHelper.show("验证失败")
        }
    }

    /**
     * 处理红包数据变化
     */
    private fun handleRedPaperResult(result: RedPaperModel.Result) {
        if (!isFragmentDestroy) {
            // Results with an empty option list are ignored entirely, leaving the balance fields
            // unchanged.
            if (result.lList.userYbList.isEmpty()) {
                return
            }
            mViewModel.apply {
                needCaptchaVerify=result.isVerifyCaptcha
                totalAmount.value= result.userYbNum
                approxText.value= "≈${result.ybToYuan}元"
                ybRuleUrl.value= result.ybGuiZeUrl
                yuanPerYb = result.ybToYuan.toDouble()
                remainingPayCount = result.payNum2
            }
            // A changed list text replaces the grid and selects index 0, which the emptiness check
            // above guarantees exists. Example: receiving the same three options twice keeps the
            // user's pick after the second result.
            val json = result.lList.userYbList.toString()
            if (lastUserListJson != json) {
                lastUserListJson = json
                goldCoinAdapter.setList(result.lList.userYbList)
                goldCoinAdapter.data[0].select = true
                goldCoinAdapter.notifyDataSetChanged()
                selectedItem = result.lList.userYbList[0]
                selectedId = result.lList.userYbList[0].id.toString()
                selectedMoney = result.lList.userYbList[0].money
                captchaId = result.lList.userYbList[0].captchaId
                verifyMode = result.lList.userYbList[0].verifyMode
                needPhoneVerify = result.lList.userYbList[0].isVerifyPhone==1
                updateBalanceState(selectedMoney)
            }
        }
    }

    /**
     * 提交提现请求
     */
    private fun submitWithdraw() {
        // Type "1" is sent for WeChat and "2" otherwise; the first argument is always "2" and the
        // last is empty.
        val type = if (mViewModel.wechatSelected.value == true) "1" else "2"
        mViewModel.withdraw("2", selectedId, type, "")
        // Clearing the cached list text makes the next red-paper result rebuild the grid and
        // reselect the first option, so the selection resets after each submission.
        lastUserListJson = ""
    }

    private fun requestPhonePermission() {
        val activity = activity ?: return
        // This lets the next withdrawRefresh event reach submitWithdraw.
        SpUtils.putBoolean("IS_RED_PAPER_WITH_DRAW", false)
        // With the permission held, the one-click auth starts at once; otherwise the launcher asks
        // first and its callback goes to showPayDialog without starting auth.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
            == PackageManager.PERMISSION_GRANTED
        ) {
            showPayDialog(startAuth = true, showFlag = true)
        } else {
            permissionLauncher.launch(Manifest.permission.READ_PHONE_STATE)
        }
    }

    /**
     * 接收微信授权码并提交登录请求
     */
    private fun onWechatAuthCode(code: String) {
        if (!isFragmentDestroy) {
            mViewModel.loginWechat(
                "YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET",
                code,
                "authorization_code"
            )
        }
    }

    /**
     * The token JSON produced by loginWechat goes to the WeChat login helper with the current
     * activity, which can be null once detached.
     */
    private fun onWechatToken(tokenJson: String) {
        if (!isFragmentDestroy) {
            WeChatLoginHelper.getInstance().login(tokenJson, activity)
        }
    }

    private fun onAuthResult(bean: AuthResultBean) {
        if (!isFragmentDestroy) {
            mViewModel.submitAuth(bean.code, bean.state, bean.openId)
        }
    }

    /**
     * Example: picking 0.2 and then 1.0 keeps WeChat off on the second call because lowBalanceFlag
     * was set, enables withdrawal and clears the flag, so a third pick of 2.0 leaves the method
     * choice alone.
     */
    private fun updateBalanceState(money: Double) {
        if (money < 0.3) {
            mViewModel.wechatSelected.value = false
            mViewModel.withdrawEnabled.value = false
            lowBalanceFlag = true
        } else {
            if (lowBalanceFlag) {
                mViewModel.wechatSelected.value = false
            }
            mViewModel.withdrawEnabled.value = true
            lowBalanceFlag = false
        }
    }

    /**
     * Shown for large options before verification; after confirm, mode 2 leads to the captcha and
     * any other mode to the phone-permission step.
     */
    private fun showVerifyDialog(mode: Int) {
        if (isFragmentDestroy) return
        val verifyDialog = VerifyDialog(mActivity, true).apply {
            setCanceledOnTouchOutside(true)
        }
        val dialogView = View.inflate(mActivity, R.layout.dialog_withdraw_verify, null)
        val messageView = dialogView.findViewById<TextView>(R.id.tv_msg)
        val confirmButton = dialogView.findViewById<Button>(R.id.verify_btn)
        val closeView = dialogView.findViewById<ImageView>(R.id.closeIv)
        val adContainer = dialogView.findViewById<FrameLayout>(R.id.fl_ad_container)
        // A banner ad fills the bottom container only when the app config switch is on; otherwise
        // the container is hidden.
        if (UserConfigStore.appConfig.isDialog_bottom_ad_switch()) {
            AdLoader.loadBanner(mActivity, adContainer, AdParams(name = "安全验证弹窗底部"))
        } else {
            adContainer.gone()
        }
        // The explanation text is the yzsm HTML from the latest red-paper result, and the movement
        // method lets long text scroll.
        messageView.movementMethod = ScrollingMovementMethod.getInstance()
        messageView.text = Html.fromHtml(
            appViewModel().redPaperResult.value?.yzsm,
            Html.FROM_HTML_MODE_COMPACT
        )
        confirmButton.setOnClickListener {
            verifyDialog.dismiss()
            if (mode == 2) {
                startCaptchaValidate()
            } else {
                requestPhonePermission()
            }
        }
        closeView.setOnClickListener { verifyDialog.dismiss() }
        verifyDialog.setView(dialogView)
        if (!verifyDialog.isShowing) {
            verifyDialog.show()
        }
    }

    private fun triggerWithdraw() {
        // Captcha takes precedence: when both checks apply, only the captcha runs here and the
        // phone step follows from onCaptchaVerifyResult. Large options (isBig) get the explanatory
        // dialog first.
        if (needCaptchaVerify) {
            if (selectedItem?.isBig == true) {
                showVerifyDialog(2)
            } else {
                startCaptchaValidate()
            }
        } else if (needPhoneVerify) {
            if (selectedItem?.isBig == true) {
                showVerifyDialog(1)
            } else {
                requestPhonePermission()
            }
        } else {
            submitWithdraw()
        }
    }

    private fun startCaptchaValidate() {
        // A verifyMode of "MODE_CAPTCHA" selects the visible captcha, and any other value,
        // including empty, selects the no-sense mode. The timeout is 10000 ms, that is 10 seconds.
        val configuration = CaptchaConfiguration.Builder().captchaId(captchaId)
            .size("small").mode(
                if (verifyMode == "MODE_CAPTCHA") {
                    CaptchaConfiguration.ModeType.MODE_CAPTCHA
                } else {
                    CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE
                }
            )
            .listener(captchaListener)
            .timeout(10000L)
            .debug(AppEnvironment.instance.isDebug())
            .build(mActivity)
        // The outcome arrives through captchaListener.onValidate, not as a return value here.
        val captcha = Captcha.getInstance().init(configuration)
        captcha.validate()
    }

    private fun onCaptchaAuth(authModel: YiDunAuthModel) {
        if (!isFragmentDestroy) {
            // Passes the token and access token from the shared yiDunAuth event to verifyYiDun.
            mViewModel.verifyYiDun(
                authModel.token,
                authModel.accessToken
            )
        }
    }

    private fun onWithdrawFlagChanged(withDraw: Boolean) {
        // The event value is not read; submission depends only on the stored
        // IS_RED_PAPER_WITH_DRAW flag, which requestPhonePermission clears beforehand.
        if (!SpUtils.getBoolean("IS_RED_PAPER_WITH_DRAW")) {
            submitWithdraw()
        }
    }
}
