/*
 * Shows a full-screen centered popup that announces a withdrawal amount with a payment-type icon,
 * a title and an HTML message, then reports which button was pressed. The init block copies the
 * constructor values into private fields, which onCreate reads. getMaxWidth and initPopupContent
 * size the popup, and onCreate dims the window behind it before binding the layout. Close reports
 * 0 and confirm reports 1.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.util.Log
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawSuccessNewBinding
import com.garrilix.common.app.AppEnvironment
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ClickCallback
import unnamed.ScreenUtils

/**
 * @file : WithdrawSuccessNewDialog- 提现成功(新UI)
 */
@SuppressLint("ViewConstructor")
class WithdrawSuccessNewDialog(
    context: Context,
    type: Int,
    message: String?,
    money: Float,
    heading: String?,
    onClick: ClickCallback<Int, Unit>
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int =
        R.layout.dialog_withdraw_success_new

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth(AppEnvironment.instance)
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // The height is the screen height plus 100. For example, a screen height of 2340 gives
        // 2440, so the content is taller than the screen.
        val pageHeight = ScreenUtils.getScreenHeight(AppEnvironment.instance) + 100
        popupContentView.run {
            layoutParams = layoutParams.apply {
                height = pageHeight
            }
        }
    }

    private var payType:Int = 0
    private var content:String? = null
    private var amount:Float = 0f
    private var title:String? = null
    /**
     * Set with the other fields from the constructor (init below).
     */
    private lateinit var callback : ClickCallback<Int, Unit>

    /**
     * This block must stay below the field declarations. Kotlin runs property initializers and
     * init blocks in textual order, so moving it above the fields would let their defaults
     * overwrite the constructor values.
     */
    init {
        payType = type
        content = message
        amount = money
        title = heading
        callback = onClick
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        if (dialog != null) {
            // Only dialog is checked here. The !! also requires its window and attributes to be
            // present.
            val attributes = dialog?.window?.attributes!!
            // Dim amount runs from 0 (no dimming) to 1 (fully dark). The 0.7 value takes effect
            // only with FLAG_DIM_BEHIND, which is added below.
            attributes.dimAmount = 0.7f
            dialog?.window?.attributes = attributes
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        DataBindingUtil.bind<DialogWithdrawSuccessNewBinding>(contentView)?.also { binding ->
            Log.e("jdoe", "moneyTv:${binding.amountText}")
            // The amount uses Kotlin's Float formatting, so 10f shows as "+10.0" and 1.5f shows as
            // "+1.5".
            binding.amountText.text = "+$amount"
            // A payType of 2 picks icon_success_zfb, and any other value picks icon_success_wx.
            binding.payTypeIcon.setCompoundDrawablesRelativeWithIntrinsicBounds(if (payType ==2) R.mipmap.icon_success_zfb else R.mipmap.icon_success_wx,0,0,0)
            val message = "收到一个新的提现任务<br>$content"
            // The fixed prefix and content are joined with <br>, which fromHtml turns into a line
            // break. Any markup inside content is parsed as HTML too.
            val result = Html.fromHtml(message)
            binding.contentText.text = result
            binding.titleText.text = title
            binding.closeView.setOnClickListener {
                dismiss()
                callback.invoke(0)
            }
            binding.confirmView.setOnClickListener {
                dismiss()
                callback.invoke(1)
            }
        }
    }


}
