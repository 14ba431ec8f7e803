/*
 * Shows a full-screen login popup that needs the protocol checkbox ticked before starting a WeChat
 * login through BindWxPresenter, and reports the result to the caller as an Int: 0 when closed, 1
 * on success, -1 on failure. onCreate wires the views, loads a banner ad and logs a show event.
 * For users whose nuser_red_is_jili flag is 1, a rewarded ad must be granted before login starts.
 * A WxBindEvent carrying the login tag and a non-empty code is forwarded to bindWechat, and the
 * presenter reports back through the WechatLoginListener methods. Every exit path goes through
 * unregisterAndRelease.
 */
package com.brivalio.vip.show.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import com.garrilix.common.app.AppEnvironment
import com.garrilix.common.bean.AppConfigBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.event.EventConstants
import com.garrilix.common.event.WxBindEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.webview.WebViewActivity
import com.lxj.xpopup.impl.FullScreenPopupView
import com.brivalio.v.show.R
import com.brivalio.v.show.databinding.DialogLoginBinding
import com.brivalio.v.show.ui.fragment.holder.StartFlowViewModel
import com.brivalio.v.show.ui.util.AdRewardCallback
import me.hgj.jetpackmvvm.ext.view.invisible
import me.hgj.jetpackmvvm.ext.view.visible
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdLoader
import unnamed.AdParams
import unnamed.BindWxPresenter
import unnamed.EventTracker
import unnamed.UserConfigStore
import unnamed.WechatLoginListener
import unnamed.onClick

@SuppressLint("ViewConstructor")
class LoginDialog(
    private val activity: Activity,
    private val viewModel: StartFlowViewModel,
    private val callback: (Int) -> Unit,
) : FullScreenPopupView(activity), WechatLoginListener {
    /**
     * bind can return null, and then onCreate skips all view setup, including the click handlers.
     */
    private val dataBinding: DialogLoginBinding? by lazy {
        DataBindingUtil.bind(popupImplView)
    }
    /**
     * Only the checkbox listener in setupProtocolText writes this field.
     */
    private var isProtocolChecked = false
    private val bindWxPresenter by lazy {
        BindWxPresenter(activity, this)
    }

    /**
     * Registers with EventBus when the popup is built, not in onCreate, so the subscriber is
     * active from the start. The isRegistered check stops a second register call from throwing if
     * this instance is already registered.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * The flag read here decides two things: whether the login tap shows a rewarded ad first, and
     * whether tvTips is visible.
     */
    private fun isJiliUser() = UserConfigStore.appConfig.nuser_red_is_jili == 1

    /** 统一清理：注销 EventBus、销毁微信 presenter、关闭弹窗 */
    private fun unregisterAndRelease() {
        // This runs before dismiss, so no WxBindEvent can reach a dialog that is closing.
        EventBus.getDefault().unregister(this)
        bindWxPresenter.release()
        dismiss()
    }

    /** 给 SpannableString 的某段文字挂上协议点击跳转 */
    private fun setClickableSpan(
        spannable: SpannableString,
        type: Int,
        start: Int,
        end: Int,
    ) {
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                openProtocolPage(type)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Leaves the link text without an underline. The span's other paint settings still
                // apply.
                ds.isUnderlineText = false
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun setupProtocolText() {
        val spannable = SpannableString(activity.getString(R.string.login_agree_protocol))
        val len = spannable.length
        // Span type 1 covers characters 7 to 13, and type 2 covers the last six characters. The
        // string resource must be at least 13 characters long, or setSpan throws.
        setClickableSpan(spannable, 1, 7, 13)
        setClickableSpan(spannable, 2, len - 6, len)
        dataBinding?.apply {
            // The listener is attached before the default is applied, so setting isChecked below
            // also updates isProtocolChecked.
            cbProtocol.setOnCheckedChangeListener { _, isChecked ->
                isProtocolChecked = isChecked
            }
            cbProtocol.isChecked = UserConfigStore.appConfig.isSelect_protocol_default
            // Spans only receive clicks when LinkMovementMethod is set. A transparent highlight
            // hides the tap flash.
            tvProtocol.movementMethod = LinkMovementMethod.getInstance()
            tvProtocol.text = spannable
            tvProtocol.highlightColor = Color.TRANSPARENT
        }
    }

    private fun openProtocolPage(type: Int) {
        if (activity.isDestroyed) return
        val bean = UserConfigStore.appConfig
        // Type 1 means the user agreement, and any other value means the privacy policy. Each uses
        // the URL from the config when it is non-empty, and otherwise a built-in page chosen by
        // build flavor.
        val title = if (type == 1) "用户协议" else "隐私政策"
        val url = if (type == 1) {
            if (bean.protocol_url.isNullOrEmpty()) {
                if (AppEnvironment.instance.isAlternateBuild()) {
                    "https://host-two.example/xieyi/sdyonghu/index.html?id=683"
                } else {
                    AppEnvironment.instance.isDefaultBuild()
                    "https://host-one.example/xieyi/sdyonghu/index.html?id=682"
                }
            } else {
                bean.protocol_url
            }
        } else {
            if (bean.conceal_url.isNullOrEmpty()) {
                if (AppEnvironment.instance.isAlternateBuild()) {
                    "https://host-two.example/xieyi/yinsi/index.html?id=683"
                } else {
                    AppEnvironment.instance.isDefaultBuild()
                    "https://host-one.example/xieyi/yinsi/index.html?id=682"
                }
            } else {
                bean.conceal_url
            }
        }
        val intent = Intent(activity, WebViewActivity::class.java).putExtras(
            bundleOf(
                "Url" to url,
                "Title" to title,
                "Task" to "Login",
                "isShowClose" to false,
            )
        )
        // The page opens on top of the dialog, which stays open.
        activity.startActivity(intent)
    }

    private fun showLoginAd() {
        AdLoader.showAd(
            activity, "登录弹窗",
            callback = object : AdRewardCallback() {
                override fun onUnlockFailed(code: Int) {
                    super.onUnlockFailed(code)
                    ToastHelper.show("解锁失败")
                }

                override fun onRewardGranted(id: Int, type: String) {
                    // Login starts only after the reward is granted. An unlock failure shows a
                    // toast and leaves the dialog open.
                    bindWxPresenter.login(EventConstants.BIND_TAG.toString())
                }
            }
        )
    }

    override fun getImplLayoutId() = R.layout.dialog_login

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWxEvent(event: WxBindEvent) {
        // Events are ignored when their code is empty or their tag differs from the one passed to
        // login.
        if (!TextUtils.isEmpty(event.code) && TextUtils.equals(
                EventConstants.BIND_TAG.toString(), event.tag
            )
        ) {
            bindWxPresenter.bindWechat(event.code, "1")
        }
    }

    override fun onCreate() {
        val bean = UserConfigStore.appConfig
        var user: AppConfigBean.UserDataBean? = null
        if (bean != null) {
            user = bean.userData
        }
        dataBinding?.let { binding ->
            AdLoader.loadBanner(
                activity, binding.adContainer, AdParams(name = "登录弹窗底部")
            )
            // If the user data or its money is null, the text shows "null".
            binding.tvMoney.text =
                user?.new_user_red?.money.toString()
            setupProtocolText()
            binding.tvLogin.onClick {
                // The checkbox's current state is checked here, so a login can start only after it
                // is ticked.
                if (!binding.cbProtocol.isChecked) {
                    ToastHelper.show("请先勾选同意协议")
                    return@onClick
                }
                if (isJiliUser()) {
                    showLoginAd()
                } else {
                    bindWxPresenter.login(EventConstants.BIND_TAG.toString())
                }
                EventTracker.getInstance().onEvent(AppEnvironment.instance, "nu_loginpopup_click")
            }
            // Closing releases everything first and then reports 0.
            binding.ivClose.onClick {
                unregisterAndRelease()
                callback.invoke(0)
                EventTracker.getInstance().onEvent(AppEnvironment.instance, "nu_loginpopup_close")
            }
            if (isJiliUser()) {
                binding.tvTips.visible()
            } else {
                binding.tvTips.invisible()
            }
            viewModel.fetchData()
            EventTracker.getInstance().onEvent(AppEnvironment.instance, "nu_loginpopup_show")
        }
    }

    override fun onWechatLoginSuccess(wechatBean: WechatBean) {
        callback.invoke(1)
        // The result is always reported before the destroyed check. A toast is shown only while
        // the activity is still alive, and cleanup runs either way.
        if (activity.isDestroyed) return unregisterAndRelease()
        ToastHelper.show("微信登录成功")
        unregisterAndRelease()
    }

    override fun onWechatLoginFailed(message: String) {
        callback.invoke(-1)
        if (activity.isDestroyed) return unregisterAndRelease()
        ToastHelper.show("微信登录失败")
        unregisterAndRelease()
    }
}
