/*
 * A base dialog fragment for withdraw screens. It inflates a data-bound layout, creates a
 * ViewModel scoped to the fragment, and turns the ViewModel's LiveData events into popups: pay
 * binding, big-withdraw verification, withdraw success and a reward ad. onViewCreated calls
 * createViewModel, initView, createObserver and initData in that order, so viewModel is ready
 * before any subclass hook runs. An EventBus ContinueEvent with code 999 resumes a withdraw or a
 * pay, chosen by payState. The value 999 is also the method id passed to the reward ad. On the
 * first resume, a delayed task subscribes to network state and from then on forwards changes to
 * onNetworkStateChanged.
 */
package com.common.withdraw.dialog

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.common.withdraw.R
import com.common.withdraw.tixian.WithdrawBaseViewModel
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.bean.WithdrawResult
import com.garrilix.common.dialog.VerifyDialog
import com.garrilix.common.event.ContinueEvent
import com.lxj.xpopup.XPopup
import me.hgj.jetpackmvvm.ext.getVmClazz
import me.hgj.jetpackmvvm.network.manager.NetState
import me.hgj.jetpackmvvm.network.manager.NetworkStateManager
import org.aspectj.lang.JoinPoint
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdLoadCallback
import unnamed.DismissListener
import unnamed.NeedPermission
import unnamed.RewardVideoAdManager
import unnamed.UserConfigStore

/**
 *
 * Dialog基类 DataBinding + ViewModel + LiveData
 */
abstract class BaseWithdrawDialogFragment<VM : WithdrawBaseViewModel, DB : ViewDataBinding> :
    DialogFragment() {
    lateinit var mDatabind: DB
    lateinit var viewModel: VM

    /**
     * Optional listener that is called by both dismiss paths before the dialog closes.
     */
    private var dismissListener: DismissListener? = null
    private var adPresenter: BestInterFullRewardAdPresenter? = null


    /**
     * Stored by dismissWithResult and not read anywhere else in this class.
     */
    private var resultObj: Any? = null      // 关闭弹窗时传入的结果
    /**
     * Read through isDismissBlocked. While it is true, onDismiss skips the base DialogFragment
     * handling.
     */
    private var mBlockDismiss: Boolean =
        false // 阻止弹窗关闭

    /**
     * Handler() with no arguments binds to the Looper of the thread that constructs the fragment.
     * onDestroy clears it so that a pending lazy-load task never runs after destroy.
     */
    private val mHandler: Handler? = Handler()
    /**
     * Stays true until the delayed network task runs. Until then, network changes are not
     * forwarded and each resume in the STARTED state can post another task.
     */
    private var mIsLazyFirst: Boolean = true                    // 是否是第一次懒加载
    /**
     * Copied into the window's gravity by setupWindow. Nothing in this class changes it from
     * CENTER.
     */
    private var mGravity: Int = Gravity.CENTER                  // 显示位置

    // 创建ViewModel
    private fun createViewModel(): VM {
        // The ViewModel is scoped to this fragment, not to the activity, so it is recreated
        // whenever a new fragment instance is created.
        return ViewModelProvider(this).get(getVmClazz(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle must run here, before the Dialog is created, or the style and theme have no
        // effect.
        super.onCreate(savedInstanceState)
        // 设置默认样式
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This runs before inflating so the window is configured while the Dialog already exists.
        // setupWindow returns early if there is no window or activity.
        setupWindow()
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        // Makes the bindings lifecycle-aware so LiveData expressions in the layout update only
        // while the fragment is active.
        mDatabind.lifecycleOwner = this // 添加观察者绑定
        return mDatabind.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is reset on every view creation, so a recreated view repeats the lazy network
        // subscription.
        mIsLazyFirst = true
        // 初始化ViewModel
        viewModel = createViewModel()
        // 初始化布局
        initView(savedInstanceState)
        // 创建观察者
        createObserver()
        // 请求数据
        initData()
    }

    override fun onResume() {
        super.onResume()
        // During onResume the lifecycle still reports STARTED, which is the state onVisible
        // checks.
        onVisible()
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler?.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        // This pairs with the conditional register in initView, so each view instance subscribes
        // at most once.
        super.onDestroyView()
        // 在 onDestroyView 中进行解绑
        EventBus.getDefault().unregister(this)
    }

    /****View逻辑****/
    // 设置Dialog窗口的属性
    private fun setupWindow() {
        val window = this.dialog?.window
        // Both the activity and the window must be present. Otherwise all window setup is skipped
        // and the platform defaults remain.
        if (activity == null || window == null) return

        // Touching outside the dialog does not close it, and the next call also blocks the back
        // key.
        dialog?.setCanceledOnTouchOutside(false)

        // 禁用返回键
        dialog?.setCancelable(false)

        val layoutParams = window.attributes
        layoutParams.gravity = mGravity
        window.requestFeature(Window.FEATURE_NO_TITLE)   // Dialog去除标题

        // 背景透明
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setBackgroundColor(Color.TRANSPARENT)

        // The dim amount is set after FLAG_DIM_BEHIND is cleared on the line above.
        window.setDimAmount(0.82f)

        // 全屏显示
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT

        // The attributes must be reassigned for the gravity and size changes on layoutParams to
        // take effect.
        window.attributes = layoutParams
    }

    /**
     * 获取电话状态权限后拉取提现信息
     */
    @NeedPermission(permissions = Manifest.permission.READ_PHONE_STATE)
    private fun authPermission() {
        // Reached from the permissionLiveData observer. It runs under the @NeedPermission
        // annotation, which names READ_PHONE_STATE.
        Log.e("WithdrawLog", "授权成功---")
        viewModel.fetchWithdrawInfo()
    }

    /**
     * 先移除之前的dialog再显示
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // Removing this fragment first stops a second show from adding the same instance twice.
        // Any exception, including one from a state-loss commit, is only printed and the dialog is
        // not shown.
        try {
            // 这里先remove掉之前的dialog
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 简单封装一个dismiss
     */
    open fun dismissWithResult(result: Any? = null) {
        // The listener is notified before closing. dismissAllowingStateLoss does not go through
        // the overridden dismiss(), so the listener fires only once on this path.
        resultObj = result
        // 关闭弹窗时候的回调
        notifyDismissListener()
        try {
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 关闭弹窗前通知关闭监听
     */
    override fun dismiss() {
        // 关闭弹窗时候的回调
        notifyDismissListener()
        super.dismiss()
    }

    /** 设置关闭监听 */
    fun setOnDismissListener(dismissListener: DismissListener) {
        this.dismissListener = dismissListener
    }

    /** 执行关闭回调的处理 */
    private fun notifyDismissListener() {
        dismissListener?.onDismissed()
    }

    /** 未禁止关闭时才执行父类的关闭处理 */
    override fun onDismiss(dialog: DialogInterface) {
        // If isDismissBlocked returns true, DialogFragment's own cleanup for the closed dialog is
        // skipped.
        if (!isDismissBlocked())
            super.onDismiss(dialog)
    }

    /** 返回是否禁止关闭，子类可复写 */
    open fun isDismissBlocked(): Boolean {
        return mBlockDismiss
    }

    /** 判断Fragment是否已销毁 */
    open fun isFragmentDestroy(): Boolean {
        // The activity is read repeatedly, and the !! calls rely on the first null check.
        return activity == null || activity!!.isFinishing || activity!!.isDestroyed || !isAdded || isDetached
    }

    /****业务逻辑****/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(event: ContinueEvent?) {
        // A null event gives a null code, so it is ignored just like any code other than 999.
        val code = event?.code
        if (code == 999) {
            // A payState of 0 submits a withdraw and 1 submits a pay, both using the current
            // withdraw info. Any other value does nothing.
            when (viewModel.payState()) {
                0 -> {
                    // 提现
                    viewModel.submitWithdraw(viewModel.withdrawInfo())
                }
                1 -> {
                    // 支付
                    viewModel.submitPay(viewModel.withdrawInfo())
                }
            }
        }
    }

    /** 初始化布局：注册EventBus、初始化ViewModel并注册权限申请 */
    open fun initView(savedInstanceState: Bundle?) {
        // The isRegistered check avoids registering twice when initView is called again on the
        // same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // This needs viewModel, which is why onViewCreated creates the ViewModel before calling
        // initView.
        viewModel.initWithActivity(requireActivity())
        // 封装权限申请
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            viewModel.fetchWithdrawInfo()
        }
    }

    /** 初始化数据 */
    open fun initData() {}

    /** 创建观察者 */
    open fun createObserver() {
        Log.e("WithdrawLog", "base-createObserver")
        // Each observer is attached with the fragment itself as lifecycle owner, not the view's
        // lifecycle owner.
        viewModel.payBindLiveData().observe(this) {
            Log.e("WithdrawLog", "base-收到事件")
            showPayBindDialog(it)
        }
        viewModel.withdrawCheckLiveData().observe(this) {
            val info = viewModel.withdrawInfo()
            // Large withdrawals show the verify dialog first. Otherwise continueWithdraw is called
            // directly, the same call the verify button makes.
            if (info?.isBig == true) {
                // If bigVerifyContent is null, an empty string is passed, and showVerifyDialog
                // then falls back to the configured text.
                showVerifyDialog(viewModel.withdrawInfo()?.bigVerifyContent ?: "")
            } else {
                viewModel.continueWithdraw()
            }
        }
        viewModel.permissionLiveData().observe(this) {
            authPermission()
        }
        viewModel.noOpLiveData().observe(this) {
        }
        viewModel.rewardAdLiveData().observe(this) {
            // The method id 999 here is the same code that onContinueEvent checks on
            // ContinueEvent.
            showRewardAd(requireActivity(), 999)
        }
        viewModel.withdrawResultLiveData().observe(this) {
            Log.e("WithdrawLog", "successDialogType:${viewModel.successDialogType()}")
            // The success popup is shown only when successDialogType is 0. Any other type only
            // logs the value.
            if (viewModel.successDialogType() == 0) {
                showWithdrawSuccessDialog(it)
            }
        }
    }

    /** 布局文件，如 R.layout.fragment_base */
    abstract fun layoutId(): Int

    /** 懒加载延迟时间 */
    open fun lazyLoadTime(): Long {
        // The delay in milliseconds before the network subscription in onVisible, 300 by default.
        return 300
    }

    /**
     *  网络变化监听 子类按需实现
     */
    open fun onNetworkStateChanged(netState: NetState) {}

    /**
     * Fragment执行onResume时尝试懒加载
     */
    private fun onVisible() {
        if (lifecycle.currentState == Lifecycle.State.STARTED && mIsLazyFirst) {
            // The task captures this fragment and runs after lazyLoadTime(). onDestroy removes it
            // if it is still pending.
            mHandler?.postDelayed({ observeNetworkStateDelayed(this) }, lazyLoadTime())
        }
    }

    /**
     * 该方法用于在延迟后观察网络状态的变化，
     */
    private fun observeNetworkStateDelayed(fragment: BaseWithdrawDialogFragment<*, *>) {
        // 检查当前Fragment是否已经被销毁，如果已经被销毁，直接返回
        if (fragment.isFragmentDestroy()) {
            // A task that fires after the activity is gone, or after the fragment is detached,
            // does nothing and leaves mIsLazyFirst true.
            return
        }
        // 获取NetworkStateManager单例，
        // 并观察网络状态的变化，当网络状态发生变化时，调用onNetworkStateObserved方法
        NetworkStateManager.instance.mNetworkStateCallback
            .observeInFragment(fragment, Observer { state -> onNetworkStateObserved(fragment, state) })
        // 将mIsLazyFirst标记设为false，表示不是第一次懒加载
        mIsLazyFirst = false
    }

    /**
     * 当网络状态观察到时调用的回调函数
     */
    private fun onNetworkStateObserved(fragment: BaseWithdrawDialogFragment<*, *>, state: NetState) {
        // mIsLazyFirst is cleared only after observeInFragment returns, so any state delivered
        // during that call is dropped. Only later changes reach onNetworkStateChanged.
        if (!fragment.mIsLazyFirst) {
            fragment.onNetworkStateChanged(state)
        }
    }

    private fun showPayBindDialog(payType: Int) {
        // If the fragment has no activity, no popup is built.
        activity?.let { context ->
            XPopup.Builder(context).apply {
                val popupView = context.let {
                    PayBindDialog(it, payType, { state ->
                        if (state == 2) {
                            viewModel.bindPay()
                        } else {
                            viewModel.cancelPayBind()
                        }
                    })
                }
                asCustom(popupView)
                popupView.show()
            }
        }
    }

    /**
     * 提现成功的弹窗
     */
    open fun showWithdrawSuccessDialog(infoBean: WithdrawResult) {
        // Big withdrawals pass -1 as the service fee argument and all others pass 1.
        val serviceFee = if (infoBean.isIs_big) {
            -1
        } else {
            1
        }
        XPopup.Builder(activity).apply {
            // The shadow is black at alpha 0xcc, about 80% opacity.
            shadowBgColor(Color.parseColor("#cc000000"))
            val popupView = MakePaymentDialog(
                requireContext(),
                infoBean.money.toString(),
                infoBean.payType,
                infoBean.withdraw_tips2,
                "提现成功弹窗底部",
                true,
                serviceFee,
                infoBean.detx_btn_text ?: "",
                infoBean.isIs_big,
                null,
                null,
                infoBean.waiter_url
            ) {
                // 处理回调结果
                if (it == 1) {// 点击了继续提现
                    // A callback value of 1 only logs. Other values are ignored.
                    Log.e("WithdrawLog", "点击了继续提现---")
                }
            }
            asCustom(popupView)
            popupView.show()
        }
    }

    /**
     * 显示大额提现的弹窗
     */
    open fun showVerifyDialog(verifyContent: String) {
        // A new VerifyDialog is built on each call, and closing it by tapping outside is allowed.
        val dialog = VerifyDialog(activity, true)
        // 点击外侧是否可以消失弹窗
        dialog.setCanceledOnTouchOutside(true)
        val contentView = View.inflate(activity, R.layout.dialog_withdraw_verify_common, null)
        val msgTv = contentView.findViewById<TextView>(R.id.tv_msg)
        val verifyBtn = contentView.findViewById<TextView>(R.id.verify_btn)
        val closeIv = contentView.findViewById<ImageView>(R.id.closeIv)

        if (TextUtils.isEmpty(verifyContent)) {
            // An empty verifyContent falls back to the yzsm text from UserConfigStore.appConfig,
            // rendered as HTML.
            msgTv.text = Html.fromHtml(UserConfigStore.appConfig.yzsm)
        } else {
            msgTv.text = Html.fromHtml(verifyContent)
        }
        //点击了验证
        verifyBtn.setOnClickListener {
            // Verifying also calls continueWithdraw, while closing only dismisses.
            dialog.dismiss()
            viewModel.continueWithdraw()
        }
        // 点击了关闭
        closeIv.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setView(contentView)
        // 显示弹窗
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    companion object {
        /** The @NeedPermission advice proceeds here, into authPermission's body. */
        fun logAuthSuccess(target: BaseWithdrawDialogFragment<*, *>, joinPoint: JoinPoint) = target.authPermission()
    }

    /** 显示激励广告 */
    fun showRewardAd(activity: Activity, methodId: Int) {
        if (adPresenter == null) {
            // The presenter is fetched once, using the activity from the first call, and reused
            // for later calls.
            adPresenter = BestInterFullRewardAdPresenter.getInstance(activity)
        }
        // A new RewardVideoAdManager is created for each call, and its module name and callback
        // wrapper are passed to the presenter.
        val adManager = RewardVideoAdManager(activity, 5000)
        // The method id is stored as a task parameter, with the other two parameters left empty.
        adManager.setTaskParams(methodId, "", "")
        adManager.setCallback(null)
        adPresenter?.showAd(
            activity,
            adManager.moduleName,
            AdLoadCallback(adManager)
        )
    }
}
