/*
 * Shows a full-screen popup that asks the user to log in before withdrawing, or reports a failed
 * WeChat payout when type is 1. onCreate logs a show event and dims the window behind. It then
 * binds the layout, sets the text and centre image by type, seeds the agreement checkbox from
 * config, builds the agreement links and loads a bottom banner. The close and confirm buttons go
 * to separate listener classes, which read type and callback and report 0 or 1 before dismissing.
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
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import com.garrilix.common.app.AppEnvironment
import com.garrilix.common.webview.WebViewActivity
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.ScaleAlphaAnimator
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import com.brivalio.v.show.R
import com.brivalio.v.show.databinding.DialogWithdrawUnLoginBinding
import me.hgj.jetpackmvvm.ext.view.gone
import unnamed.AdLoader
import unnamed.AdParams
import unnamed.EventTracker
import unnamed.ScreenUtils
import unnamed.UserConfigStore

/**
 * 提现未登录对话框，提示用户登录才能提现领取红包。
 */
@SuppressLint("ViewConstructor")
class WithdrawUnLoginDialog(
    private val activity: Activity,
    // 为 1 时表示微信打款失败弹窗
    internal val type: Int,
    internal val callback: (Int) -> Unit,
) : FullScreenPopupView(activity) {

    /**
     * Null until onCreate binds the layout, so any use before that sees no views.
     */
    var binding: DialogWithdrawUnLoginBinding? = null
    /**
     * Mirrors the checkbox through onAgreeCheckedChanged; the confirm listener checks
     * cbAgree.isChecked itself rather than this field.
     */
    private var agreeChecked: Boolean = false

    /**
     * When ad-free mode is on, the frame is hidden so it takes no space; a null frame is passed to
     * the loader or skipped by the safe call.
     */
    private fun loadBottomAd(layoutAdBanner: FrameLayout?) {
        if (!AppEnvironment.isAdFree()) {
            AdLoader.loadBanner(
                activity,
                layoutAdBanner,
                AdParams(name = "登录弹窗底部"),
            )
        } else {
            layoutAdBanner?.gone()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_withdraw_un_login

    /**
     * Uses the full screen width as the cap so the popup content is not narrowed.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth(AppEnvironment.instance)
    }

    override fun getPopupAnimator(): PopupAnimator {
        // Scales and fades the content in from the centre over the popup's configured duration.
        return ScaleAlphaAnimator(popupContentView, animationDuration, PopupAnimation.ScaleAlphaFromCenter)
    }

    override fun onDismiss() {
        super.onDismiss()
        Log.e("ClickUtil", "onDismiss---")
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // The event name depends on type so the payout-failure popup and the login popup are
        // counted apart.
        EventTracker.getInstance().onEvent(AppEnvironment.instance, if (type == 1) "wechatpayfail_popup_show" else "loginpopup_show")

        // Raises the dim behind the popup to 0.8; the attributes are copied, changed and assigned
        // back, and FLAG_DIM_BEHIND is added so the dim amount takes effect.
        if (dialog != null) {
            val attributes = dialog?.window?.attributes
            attributes!!.dimAmount = 0.8f
            dialog?.window?.attributes = attributes
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // binding must be set before setupAgreementText, which reaches tvProtocol through binding
        // and does nothing while it is null.
        binding = DataBindingUtil.bind<DialogWithdrawUnLoginBinding>(contentView)
        binding?.run {
            tvContent.text = if (type == 1) {
                "微信打款失败"
            } else {
                "登录可提现红包"
            }
            ivCenter.visibility = if (type == 1) View.VISIBLE else View.GONE
            // The listener is attached before the box is seeded, so a change made by the seeding
            // is recorded in agreeChecked too.
            cbAgree.setOnCheckedChangeListener(::onAgreeCheckedChanged)
            // Pre-checked only when the config value is exactly 1; any other value leaves it
            // unchecked.
            cbAgree.isChecked = UserConfigStore.appConfig.login_page_checkbox_ischeck == 1
            setupAgreementText()
            loadBottomAd(layoutAd)

            ivClose.setOnClickListener(WithdrawUnLoginDialogCloseListener(this@WithdrawUnLoginDialog))
            // The confirm listener gets the binding as well so it can read the checkbox when
            // tapped.
            tvLoginOrDone.setOnClickListener(WithdrawUnLoginDialogConfirmListener(this, this@WithdrawUnLoginDialog))
        }

    }

    private fun setupAgreementText() {
        val spannable = SpannableString(context.getString(R.string.login_agree_protocol))
        val length = spannable.length
        // Offsets are end-exclusive: characters 7 to 12 link to the user agreement and the last
        // six to the privacy policy, so a 20-character text links 14 to 19. The text must be at
        // least 13 characters long.
        applyLinkSpan(spannable, 1, 7, 13)
        applyLinkSpan(spannable, 2, length - 6, length)
        binding?.tvProtocol?.run {
            // LinkMovementMethod is what lets taps reach the ClickableSpan; the transparent
            // highlight hides the pressed background.
            movementMethod = LinkMovementMethod.getInstance()
            setText(spannable)
            highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * Colours the range and makes it clickable; updateDrawState repaints the link in the same
     * colour with an underline instead of the default link style.
     */
    private fun applyLinkSpan(
        spannable: SpannableString,
        linkType: Int,
        start: Int,
        end: Int,
    ) {
        val color = resources.getColor(R.color.color_872200)
        spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openAgreement(linkType)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = context.getColor(R.color.color_872200)
                ds.isUnderlineText = true
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun onAgreeCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        agreeChecked = isChecked
    }

    // type 为 1 时打开用户协议，否则打开隐私政策
    private fun openAgreement(type: Int) {
        val config = UserConfigStore.appConfig
        // A non-empty URL from config always wins; otherwise alternate builds get their own
        // address, and other builds keep the default for the user agreement.
        var url = "https://agreement-one.example/xieyi/sdyonghu/index.html?id=682"
        val title = if (type == 1) {
            if (TextUtils.isEmpty(config.protocol_url)) {
                if (AppEnvironment.instance.isAlternateBuild()) {
                    url = "https://agreement-two.example/xieyi/sdyonghu/index.html?id=683"
                } else {
                    AppEnvironment.instance.isDefaultBuild()
                }
            } else {
                url = config.protocol_url
            }
            "用户协议"
        } else {
            if (TextUtils.isEmpty(config.conceal_url)) {
                if (AppEnvironment.instance.isAlternateBuild()) {
                    url = "https://agreement-two.example/xieyi/yinsi/index.html?id=683"
                } else {
                    AppEnvironment.instance.isDefaultBuild()
                    url = "https://agreement-one.example/xieyi/yinsi/index.html?id=682"
                }
            } else {
                url = config.conceal_url
            }
            "隐私政策"
        }
        // Opens the page from the dialog's context with the chosen URL and title, the task tag
        // Login and isShowClose set to false.
        val intent = Intent(context, WebViewActivity::class.java)
            .putExtras(
                bundleOf(
                    "Url" to url,
                    "Title" to title,
                    "Task" to "Login",
                    "isShowClose" to false,
                ),
            )
        context.startActivity(intent)
    }

}
