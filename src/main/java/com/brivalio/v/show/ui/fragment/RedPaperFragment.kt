/*
 * Drives a withdrawal screen: a three-column grid of amount items from the shared red-paper
 * result, and a withdraw flow that passes through several checks and asynchronous callbacks. The
 * chosen item's fields are copied into private fields here and into view-model LiveData that the
 * layout binds through vm and click. A withdraw click runs through lock, balance and daily-count
 * checks, then WeChat or Alipay login, then an optional captcha or phone-permission step, and ends
 * in requestWithdraw. Results re-enter through the on… handlers from the app view model, this
 * fragment's view model and EventBus reward events, most of which return early once the fragment
 * is destroyed.
 */
package com.brivalio.v.show.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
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
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.app.AppEnvironment
import com.garrilix.common.app.appViewModel
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.dialog.VerifyDialog
import com.garrilix.common.event.EventConstants
import com.garrilix.common.event.RewardEvent
import com.garrilix.common.model.videoshow.RedPaperModel
import com.garrilix.common.model.videoshow.YiDunAuthModel
import com.garrilix.common.model.videoshow.YiDunVerifyModel
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.setupRecyclerView
import com.lxj.xpopup.XPopup
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import com.brivalio.v.show.R
import com.brivalio.v.show.adapter.RedPaperAdapter
import com.brivalio.v.show.databinding.FragmentRedPaperBinding
import com.brivalio.vip.show.ui.dialog.AddWithDrawNumDialog
import com.brivalio.v.show.viewmodel.RedPaperViewModel
import me.hgj.jetpackmvvm.ext.view.gone
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdLoader
import unnamed.AdParams
import unnamed.AdLoadCallback
import unnamed.AuthResultBean
import unnamed.EventTracker
import unnamed.LogUtils
import unnamed.PopupHelper
import unnamed.RewardVideoAdManager
import unnamed.SpUtils
import unnamed.UserConfigStore
import unnamed.WeChatAuthHelper
import unnamed.WeChatLoginHelper

class RedPaperFragment : BaseDbFragment<RedPaperViewModel, FragmentRedPaperBinding>() {
    /**
     * Remaining payment count from the latest result; ClickProxy refuses a withdraw when it is
     * zero or below.
     */
    private var payNum = 0
    /**
     * With needVideo above zero, an integer quotient dayVideo / needVideo below 1 opens the
     * add-count dialog instead of withdrawing.
     */
    private var needVideo = 0
    /**
     * Local copy of the result's flag, read only by onAdClick; the view model's sjtxToday is also
     * set by the unlock reward event.
     */
    private var sjtxToday = false
    private var money = 0.0
    private var dayVideo = 0
    /**
     * Lets showLoadingDialog show the withdraw popup at most once per fragment instance; the
     * red-paper popup path ignores it.
     */
    private var dialogShown = false
    private var goldToYuan = 0.0
    /**
     * True after an item under 0.3 was applied, so updateSubmitState can detect the move back to a
     * larger item.
     */
    private var lowMoney: Boolean = false
    private var verifyPhone: Boolean = false
    private var verifyCaptcha: Boolean = false
    private var withDrawNumDialog: AddWithDrawNumDialog? = null
    private var captchaListener: CaptchaListener?=null
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    /**
     * Item last applied by onRedPaperResult or onItemClick; its isBig() decides whether an
     * explanation dialog comes before captcha or phone verification.
     */
    private var selectedGold: RedPaperModel.Result.LList.UserGold? = null
    private val redPaperAdapter: RedPaperAdapter by lazy { RedPaperAdapter() }
    private val TAG = "RedPaperFragment"
    /**
     * String form of the last applied list. An equal list on refresh is skipped so the user's
     * choice survives, and requestWithdraw clears it so the next result reapplies the first item.
     */
    private var lastUserGoldJson: String = ""
    private var withdrawId: String = ""// 提现id
    private var withdrawType: String = ""
    private var explText: String = ""
    /**
     * An empty captchaId skips the captcha step even when verifyCaptcha is true.
     */
    private var captchaId: String = ""
    private var verifyMode: String = ""
    override fun layoutId(): Int  = R.layout.fragment_red_paper

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        mViewModel.verifyResult.observe(viewLifecycleOwner) { result ->
            onVerifyResult(result)
        }
        appViewModel().redPaperResult.observeInFragment(this) { result->
            onRedPaperResult(result)
        }
        appViewModel().wechatAuthCode.observeInFragment(this) {
            code->onWechatAuthCode(code)
        }
        mViewModel.wechatToken.observe(viewLifecycleOwner){
            tokenJson->onWechatToken(tokenJson)
        }
        appViewModel().authResult.observeInFragment(this) { bean ->
            onAuthResult(bean)
        }
        appViewModel().yiDunAuth.observeInFragment(this) { model ->
            onYiDunAuth(model)
        }
        appViewModel().loginResult.observeInFragment(this){loginResult->
            onLoginResult(loginResult)
        }
    }

    override fun initData() {
        // Built only once; startCaptcha passes this field into every configuration, so it has to
        // exist before a captcha starts.
        if (captchaListener==null){
            captchaListener = object : CaptchaListener {
                override fun onValidate(result: String, validate: String, message: String) {
                    LogUtils.d(TAG,"YiDunVerify result = $result validate = $validate msg = $message")
                    //验证上报接口
                    mViewModel.verifyCaptcha(validate, captchaId)
                    if (!TextUtils.isEmpty(validate)) {
                        LogUtils.d(TAG,"YiDunVerify 验证成功 ")
                    } else {
                        LogUtils.d(TAG,"YiDunVerify 验证失败 ")
                        ToastHelper.show("验证失败")
                    }
                }

                override fun onClose(closeType: Captcha.CloseType) {
                    // Close outcomes are only logged and change no state; the flow goes on only
                    // through onValidate.
                    when (closeType) {
                        Captcha.CloseType.USER_CLOSE -> {
                            LogUtils.d(TAG,"YiDunVerify onClose 用户关闭验证码 ")
                        }

                        Captcha.CloseType.VERIFY_SUCCESS_CLOSE -> {
                            LogUtils.d(TAG,"YiDunVerify onClose 校验通过，流程自动关闭 ")
                        }

                        Captcha.CloseType.TIP_CLOSE -> {
                            LogUtils.d(TAG,"YiDunVerify onClose loading关闭")
                        }

                        else -> {}
                    }
                }

                override fun onError(code: Int, msg: String) {
                    LogUtils.d(TAG,"YiDunVerify code = $code msg = $msg")
                }

                override fun onReady() {
                    LogUtils.d(TAG,"YiDunVerify onReady")
                }

            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.click = ClickProxy()
        mDatabind.vm = mViewModel

        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        //申请手机读取权限
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
           onPermissionResult(it)
        }

        val granted = ContextCompat.checkSelfPermission(
            mActivity,
            Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED

        // With the permission already granted, the withdraw popup shows at once without its
        // button, and dialogShown then stops later showLoadingDialog(false, …) calls from showing
        // it again.
        if (granted) {
            showLoadingDialog(isLoading = false, false)
        }

        // 初始化RecyclerView
        initRecyclerView()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering in onDestroy leaves events deliverable while no view exists, which is why
        // onDpRewardEvent checks isFragmentDestroy first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerView() {
        mDatabind.rvRedPaper.setupRecyclerView(GridLayoutManager(context, 3), redPaperAdapter, false)
        // onItemClick copies the tapped item's fields the same way onRedPaperResult copies the
        // first one.
        redPaperAdapter.setOnItemClickListener { _, _, position ->
            onItemClick(redPaperAdapter, position)
        }
    }

    /**
     * isLoading true shows the red-paper popup on every call; false shows the withdraw popup, with
     * btn passed through, only while dialogShown is false.
     */
    private fun showLoadingDialog(isLoading: Boolean,btn: Boolean) {
        activity?.let { act->
            if (isLoading) {
                PopupHelper.getInstance().showRedPaperPopup(act)
            } else {
                if (!dialogShown) {
                    PopupHelper.getInstance().showWithdrawPopup(act, btn)
                    dialogShown = true
                }
            }
        }
    }
    private fun startCaptcha() {
        // verifyMode "MODE_CAPTCHA" selects the classic captcha; any other value, empty included,
        // selects the no-sense mode. The outcome arrives in captchaListener.
        val configuration = CaptchaConfiguration.Builder()
            .captchaId(captchaId) // 配置验证码id
            .mode(
                if (this.verifyMode == "MODE_CAPTCHA") CaptchaConfiguration.ModeType.MODE_CAPTCHA else CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE
            ) // 配置验证码类型：智能无感知、传统验证码
            .listener(captchaListener) // 配置结果回调
            .size("small")//按钮尺寸定制
            .timeout(10_000)//配置超时时间
            .debug(AppEnvironment.instance.isDebug()) // 配置是否开启debug模式
            .build(mActivity)
        val captcha = Captcha.getInstance().init(configuration)
        captcha.validate()
    }

    /*****************************************功能实现***************************************************************************************/
    private fun onRedPaperResult(result: RedPaperModel.Result) {
        if (isFragmentDestroy()) return
        val userGoldList = result.lList.userGoldList
        // An empty list leaves every field and view-model value untouched, including verifyCaptcha
        // and payNum.
        if (userGoldList.isNotEmpty()) {
            verifyCaptcha = result.isVerifyCaptcha
            mViewModel.totalAmount.value = result.goldToYuan
            goldToYuan = result.goldToYuan.toDouble()
            mViewModel.approxText.value = "≈${result.userGoldNum}个"
            mViewModel.goldRuleUrl.value = result.glGuiZeUrl
            mViewModel.todayWithdrawText.value = "今日已有${result.tiXianTaDayNum}人提现"
            mViewModel.sjtxSwitch.value = result.sjtxSwitch
            // Only moves false to true, so once the unlock event set it, a later result reporting
            // false does not relock the item on screen.
            if (mViewModel.sjtxToday.value != true) {
                mViewModel.sjtxToday.value = result.sjtxToday
            }
            sjtxToday = result.sjtxToday
            payNum = result.payNum1
            // A refresh with the same items keeps the user's second choice; a different list
            // resets selection to item 0, which isNotEmpty above guarantees exists.
            if (lastUserGoldJson != userGoldList.toString()) {
                lastUserGoldJson = userGoldList.toString()
                redPaperAdapter.setList(userGoldList)
                redPaperAdapter.data[0].select = true
                redPaperAdapter.notifyDataSetChanged()
                selectedGold = userGoldList[0]
                withdrawId = userGoldList[0].withdrawId
                withdrawType = userGoldList[0].type
                money = userGoldList[0].money
                mViewModel.showMoney.value = userGoldList[0].showMoney
                explText = userGoldList[0].explText
                verifyPhone = userGoldList[0].isVerifyPhone == 1
                captchaId = userGoldList[0].captchaId
                verifyMode = userGoldList[0].verifyMode
                this.dayVideo = userGoldList[0].dayVideo
                this.needVideo = userGoldList[0].needVideo
                updateWithdrawButton()
                updateSubmitState(userGoldList[0].money)
            }
        }
    }
    private fun showVerifyDialog(verifyType: Int) {
        // verifyType goes to the button: 2 continues with startCaptcha, any other value with
        // checkPhonePermission.
        if (isFragmentDestroy()) return
        val dialog = VerifyDialog(mActivity, true)
        dialog.setCanceledOnTouchOutside(true)
        val view = View.inflate(mActivity, R.layout.dialog_withdraw_verify, null)
        val tvMsg = view.findViewById<TextView>(R.id.tv_msg)
        val btn = view.findViewById<Button>(R.id.verify_btn)
        val closeIv = view.findViewById<ImageView>(R.id.closeIv)
        val adContainer = view.findViewById<FrameLayout>(R.id.fl_ad_container)
        if (UserConfigStore.appConfig.isDialog_bottom_ad_switch()) {
            AdLoader.loadBanner(
                mActivity, adContainer, AdParams(
                    name = "安全验证弹窗底部"
                ))
        } else {
            adContainer.gone()
        }
        tvMsg.movementMethod = ScrollingMovementMethod.getInstance()
        // Message text is the HTML in the shared result's yzsm field; the scrolling movement lets
        // long text fit the dialog.
        tvMsg.text = Html.fromHtml(appViewModel().redPaperResult.value?.yzsm, Html.FROM_HTML_MODE_COMPACT)
        btn.setOnClickListener { onVerifyDialogButton(dialog,verifyType,it) }
        closeIv.setOnClickListener{dismissDialog(dialog,it)}
        dialog.setView(view)
        if (!dialog.isShowing)
            dialog.show()
    }

    private fun dismissDialog(dialog: VerifyDialog, view: View) {
        dialog.dismiss()
    }

    private fun updateWithdrawButton() {
        // showMoney false means the item is locked: the tomorrow-login text is shown as is, any
        // other explText gives the unlock prompt. A null showMoney counts as unlocked.
        if (mViewModel.showMoney.value == false) {
            mViewModel.buttonText.value = if (explText == "明日登录解锁") explText else "立即解锁提现"
        } else {
            mViewModel.buttonText.value = "去提现"
        }
    }
    private fun updateSubmitState(money: Double) {
        // Items under 0.3 disable both withdraw and submit. When moving from such an item back to
        // one at 0.3 or more, wechatSelected is forced false once, e.g. selecting 0.1 and then 1.0
        // leaves wechatSelected false.
        if (money < 0.3) {
            mViewModel.wechatSelected.value = false
            mViewModel.withdrawEnabled.value = false
            lowMoney = true
        } else {
            if (lowMoney) {
                mViewModel.wechatSelected.value = false
            }
            mViewModel.withdrawEnabled.value = true
            lowMoney = false
        }
    }
    /*****************************************点击事件************************************************************************************************/
    private fun requestWithdraw() {
        // 1 is sent when wechatSelected is true, the path that goes through WeChat login in
        // ClickProxy, and 2 otherwise, the Alipay path.
        val type = if (mViewModel.wechatSelected.value == true) 1 else 2
        // Only withdrawType "random" is forwarded; every other type sends an empty string.
        // Clearing lastUserGoldJson makes the next result rebuild the list and reselect item 0.
        val cashOutType = if (withdrawType == "random") "random" else ""
        mViewModel.withdraw("1", withdrawId, type.toString(), cashOutType)
        lastUserGoldJson = ""
    }

    private fun checkPhonePermission() {
        activity?.let {
            // onLoginResult calls requestWithdraw only when this flag was stored. With the
            // permission, the red-paper popup shows directly; otherwise the launcher asks and
            // onPermissionResult shows the withdraw popup whatever the answer.
            SpUtils.putBoolean("IS_RED_PAPER_WITH_DRAW", true)
            val hasPermission = ContextCompat.checkSelfPermission(
                it, Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
            if (hasPermission) {
                showLoadingDialog(true, true)
            } else {
                permissionLauncher.launch(Manifest.permission.READ_PHONE_STATE)
            }
        }
    }
    private fun onWithdrawClick() {
        // 小于提现限制弹窗
        if (needVideo != 0 && dayVideo / needVideo < 1) {
            activity?.let {
                withDrawNumDialog = AddWithDrawNumDialog(it, dayVideo, needVideo)
                XPopup.Builder(it)
                    .dismissOnTouchOutside(true)
                    .asCustom(withDrawNumDialog)
                    .show()
            }
        } else {
            // Captcha takes precedence over phone verification; when both apply, onVerifyResult
            // runs the phone step after a passed captcha.
            if (verifyCaptcha && !TextUtils.isEmpty(captchaId)) {
                // Big items first show the explanation dialog, whose button then runs the same
                // step.
                if (selectedGold != null && selectedGold?.isBig() == true) {
                    showVerifyDialog(2) // 验证码
                } else {
                    startCaptcha()
                }
            } else if (verifyPhone) {
                // 需要提示语
                if (selectedGold != null && selectedGold?.isBig() == true) {
                    showVerifyDialog(1)//电话权限
                } else {
                    checkPhonePermission()
                }
            } else {
                requestWithdraw()
            }
        }
    }
    /*****************************************广告************************************************************************************************/
    private fun loadRewardAd(eType: Int) {
        (context as Activity?)?.let { act ->
            // 初始化最优激励视频管理器
            val presenter = BestInterFullRewardAdPresenter.getInstance(act)
            // 初始化激励视频管理器
            val manager = RewardVideoAdManager(act, 16000).apply {
                setTaskParams(eType, "", "")
            }
            manager.setCallback(null)
            val callback = AdLoadCallback(manager)
            presenter.showAd(act, manager.moduleName, callback)
        }
    }

    /*****************************************回调结果************************************************************************************************/
    // 微信登录结果
    private fun onLoginResult(loginResult:Boolean) {
        if (isFragmentDestroy()) return
        // A failed login reopens the withdraw popup without its button.
        if (loginResult) {
            if (SpUtils.getBoolean("IS_RED_PAPER_WITH_DRAW",false)){
                requestWithdraw()
            }
        } else {
            PopupHelper.getInstance().showWithdrawPopup(mActivity, false)
        }
    }
    //授权结果
    private fun onPermissionResult(granted:Boolean) {
        // A denial only warns; showLoadingDialog(false, true) still runs and does nothing if
        // dialogShown is already true.
        if (!granted)
            ToastHelper.show("缺少该权限可能导致一键验证失败!")
        showLoadingDialog(false, true)
    }

    //易盾验证
    private fun onYiDunAuth(model: YiDunAuthModel) {
        if (!isFragmentDestroy()) {
            mViewModel.verifyYiDun(model.token,model.accessToken)
        }
    }
    // 验证结果
    private fun onVerifyResult(result: YiDunVerifyModel.Result) {
        // Only an explicit true passes; false or null shows the failure toast. Items needing phone
        // verification still go through the permission step before withdrawing.
        if (result.result == true) {
            if (verifyPhone) {
                checkPhonePermission()
            } else {
                requestWithdraw()
            }
        } else {
            ToastHelper.show("验证失败")
        }
    }
    private fun onWechatAuthCode(code:String) {
        if (isFragmentDestroy()) return
        // The exchanged token comes back through wechatToken to onWechatToken.
        mViewModel.loginWechat(
            appId = "YOUR_WECHAT_APP_ID",
            appSecret = "YOUR_WECHAT_APP_SECRET",
            code = code,
            grantType = "authorization_code"
        )
    }
    private fun onWechatToken(tokenJson: String) {
        if (!isFragmentDestroy()) {
            WeChatLoginHelper.getInstance().login(tokenJson, this.activity)
        }

    }
    //支付宝授权结果
    private fun onAuthResult(bean:AuthResultBean){
        if (!isFragmentDestroy()) {
            // Passes the code, state and openId from the Alipay authorization result to
            // submitAuth.
            mViewModel.submitAuth(bean.code, bean.state, bean.openId)
        }
    }
    /*****************************************广播************************************************************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onDpRewardEvent(event: RewardEvent) {
        if (isFragmentDestroy() || mViewModel == null) return
        // 16000 matches the manager type set in loadRewardAd; other reward events are ignored.
        if (event.type != 16000) return
        when (event.eventCode) {
            EventConstants.EVENT_UNLOCK_AD -> {
                // onRedPaperResult never sets this flag back to false, so the unlock holds until
                // the view model is recreated.
                mViewModel.sjtxToday.value = true
                appViewModel().rewardDoneLive.value = true
            }

            EventConstants.EVENT_VIDEO_WATCHED -> {
                // Counts one watched video and refreshes the open add-count dialog, if any;
                // onItemClick never lowers this count.
                dayVideo++
                withDrawNumDialog?.updateProgress(dayVideo, needVideo)
            }
            EventConstants.EVENT_SHOW_AD ->  appViewModel().loginFlag.value =true
        }
    }

    /**
     * Click handlers the layout calls through mDatabind.click.
     */
    inner class ClickProxy {
        fun onAdClick() {
            if (!sjtxToday) {
                loadRewardAd(EventConstants.EVENT_SHOW_AD)
            }
        }
        fun onWithdrawClick() {
            // An empty withdrawId means no item has been applied yet.
            if (TextUtils.isEmpty(withdrawId)) return
            EventTracker.getInstance().onEvent(AppEnvironment.instance, "hongbaodrawout_click")
            // An item with showMoney false is locked. "明日登录解锁" only shows a toast; any other text
            // offers a reward ad whose unlock event sets sjtxToday.
            if (mViewModel.showMoney.value == false) {
                if (explText == "明日登录解锁") ToastHelper.show(explText)
                else
                    loadRewardAd(EventConstants.EVENT_UNLOCK_AD)
                return
            }
            // For example money 1.0 against goldToYuan 0.8 means the balance is short.
            if (money > goldToYuan) {
                ToastHelper.show("红包不足")
                return
            }
            if (payNum <= 0) {// 检查付款次数
                ToastHelper.show("今日付款次数超过限制，请明日再来！")
                return
            }
            //等待授权
            PopupHelper.getInstance().showWithdrawPopup(mActivity, false)
            if (mViewModel.wechatSelected.value == true) {//检查微信登陆状态
                // Either the stored success flag or the bound LiveData counts as already logged
                // in.
                if (!SpUtils.getBoolean("IS_SUCCESS_WECHAT",false) && appViewModel().wechatBound.value!=true) {
                    WeChatAuthHelper.getInstance().sendAuthRequest(activity)
                }else{
                    this@RedPaperFragment.onWithdrawClick()
                }
            } else {//检查支付宝登陆状态
                if (!SpUtils.getBoolean("IS_SUCCESS_ALIPAY",false) && appViewModel().alipayBound.value!=true) {
                    mViewModel.withdrawAlipay()
                }else{
                    this@RedPaperFragment.onWithdrawClick()
                }
            }
        }
        fun onCloseClick() {
            // This toggle decides the payment type that requestWithdraw sends.
            mViewModel.wechatSelected.value = false
        }
        fun onOpenClick() {
            mViewModel.wechatSelected.value = true
        }
    }

    /**
     * Copies the same fields as onRedPaperResult except dayVideo, which only grows: a count of 4
     * from watched videos stays when the item reports 3.
     */
    private fun onItemClick(adapter: RedPaperAdapter, position: Int) {
        val data = adapter.data
        selectedGold = data[position]
        withdrawId = data[position].withdrawId
        withdrawType = data[position].type

        money = data[position].money
        mViewModel.showMoney.value = data[position].showMoney
        explText = data[position].explText
        verifyPhone = data[position].isVerifyPhone == 1
        captchaId = data[position].captchaId
        verifyMode = data[position].verifyMode
        if (dayVideo <= data[position].dayVideo)
            dayVideo = data[position].dayVideo
        needVideo = data[position].needVideo
        updateWithdrawButton()
        updateSubmitState(data[position].money)
        // Single selection: every flag is cleared before the tapped one is set, then the whole
        // grid redraws.
        for (i in data.indices) {
            data[i].select = false
        }
        data[position].select = true
        adapter.notifyDataSetChanged()
    }

    private fun onVerifyDialogButton(dialog: VerifyDialog, verifyType: Int, view: View) {
        dialog.dismiss()
        if (verifyType == 2) {
            startCaptcha()
        } else {
            checkPhonePermission()
        }
    }

}
