/*
 * A withdrawal-success popup whose texts are all set once in onCreate from the constructor values.
 * Its two buttons do not call their handlers directly. Instead each click packs the dialog, the
 * view and a join point into a state array, wraps it in a closure chosen by isLottery and hands it
 * to AspectExecutor's aroundClick. The companion holds the static join-point parts and the two
 * handlers. The context must be an Activity, or the cast in the constructor throws.
 */
package com.common.withdraw.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.brivalio.vip.show.ui.dialog.BaseCenterPopup
import com.common.withdraw.R
import com.garrilix.common.bean.BottomADParam
import com.garrilix.common.webview.WebViewActivity
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import unnamed.AspectExecutor

/**
 * The withdrawal-success popup: the amount, where it went, the tips and a bottom ad keyed by
 * widgetKey. "Continue" reports 1; closing runs closeDialogCallback (the lottery variant closes
 * the lottery too). Both buttons run through the click aspect.
 */
class MakePaymentDialog(
    context: Context,
    private val money: String,
    private val payType: Int,
    private val tips: String?,
    private val widgetKey: String = "",
    private val closeLottery: Boolean = false,
    private val serviceFee: Int = 1,
    private val btnText: String = "",
    private val isBig: Boolean = false,
    private val closeDialogCallback: (() -> Unit)? = null,
    private val withdrawDay: Int? = null,
    private val waiterUrl: String? = null,
    private val isLottery: Boolean = false,
    private var resultCallback: (Int) -> Unit = {}
) : BaseCenterPopup(context as Activity) {

    // Built once for the class. Each part names one handler, its single View parameter v and its
    // void return, and is turned into a join point on every click.
    companion object {
        private val factory = Factory("MakePaymentDialog.kt", MakePaymentDialog::class.java)
        private val closePart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCloseClick",
            "com.common.withdraw.dialog.MakePaymentDialog", "android.view.View", "v", "", "void"), 1)
        private val continuePart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onContinueClick",
            "com.common.withdraw.dialog.MakePaymentDialog", "android.view.View", "v", "", "void"), 1)

        /** Close. */
        fun onCloseClick(dialog: MakePaymentDialog, view: View, joinPoint: JoinPoint) {
            dialog.dismiss()
            // The callback runs only when closeLottery is set; otherwise closing just dismisses.
            if (dialog.closeLottery) dialog.closeDialogCallback?.invoke()
        }

        /** Continue withdrawing. */
        fun onContinueClick(dialog: MakePaymentDialog, view: View, joinPoint: JoinPoint) {
            dialog.dismiss()
            // Always reports 1, after dismissing.
            dialog.resultCallback(1)
        }
    }

    // Replaces the callback given to the constructor, which defaults to doing nothing.
    fun setResultCallback(callback: (Int) -> Unit) {
        resultCallback = callback
    }

    override fun getImplLayoutId() = R.layout.dialog_make_payment

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = if (isLottery) "抽奖提现成功" else "提现成功"
        findViewById<TextView>(R.id.tvAmount).text = "¥$money"
        // Only payType 2 reads as Alipay; any other value reads as WeChat.
        findViewById<TextView>(R.id.tvPayType).text = if (payType == 2) "已提现到支付宝" else "已提现到微信"
        // Null tips show as empty text. The tips are read as HTML, so tags in them format the text
        // instead of printing.
        findViewById<TextView>(R.id.tvTips).text = Html.fromHtml(tips ?: "", Html.FROM_HTML_MODE_COMPACT)
        // serviceFee -1 or isBig picks the large-withdrawal text; the default serviceFee of 1 with
        // isBig false shows the fee as waived.
        findViewById<TextView>(R.id.tvFee).text = if (serviceFee == -1 || isBig) "大额提现，预计24小时内到账" else "已免除手续费"
        findViewById<TextView>(R.id.tvDays).apply {
            // A null withdrawDay hides the row; the text is still set but stays hidden.
            visibility = if (withdrawDay != null) View.VISIBLE else View.GONE
            text = "今日还可提现${withdrawDay}次"
        }
        findViewById<TextView>(R.id.tvWaiter).apply {
            // Hidden for a null or empty URL. Otherwise a tap opens WebViewActivity with that URL
            // and a customer-service title.
            visibility = if (waiterUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            setOnClickListener { context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("Url", waiterUrl).putExtra("Title", "联系客服")) }
        }
        val close = findViewById<View>(R.id.ivClose)
        val next = findViewById<TextView>(R.id.tvContinue)
        // An empty btnText falls back to the default label.
        next.text = btnText.ifEmpty { "继续提现" }
        close.setOnClickListener { v ->
            val state = arrayOf<Any?>(this, v, Factory.makeJP(closePart, this, this, v))
            AspectExecutor.aspectOf().aroundClick(
                (if (isLottery) MakePaymentDialog2ClickClosureA(state) else MakePaymentDialog1ClickClosureA(state)).linkClosureAndJoinPoint(69648))
        }
        next.setOnClickListener { v ->
            val state = arrayOf<Any?>(this, v, Factory.makeJP(continuePart, this, this, v))
            AspectExecutor.aspectOf().aroundClick(
                (if (isLottery) MakePaymentDialog2ClickClosureB(state) else MakePaymentDialog1ClickClosureB(state)).linkClosureAndJoinPoint(69648))
        }
        // The bottom ad goes into layoutAd, keyed by widgetKey.
        loadBottomAd(findViewById<FrameLayout>(R.id.layoutAd), BottomADParam(true, widgetKey, ""))
    }
}
