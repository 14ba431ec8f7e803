package com.common.withdraw.dialog

import android.annotation.SuppressLint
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
class WithdrawSuccessNewDialog protected constructor() : CenterPopupView(null) {

    override fun getImplLayoutId(): Int =
        R.layout.dialog_withdraw_success_new

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth(AppEnvironment.app)
    }

    override fun ᇷ() {
        super.ᇷ()
        // The content is made 100 taller than the screen. For example, a height of 1920 gives
        // 2020.
        val pageHeight = ScreenUtils.getScreenHeight(AppEnvironment.app) + 100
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
     * Must be assigned before close or confirm is tapped. Reading it unset throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callback : ClickCallback<Int, Unit>

    @SuppressLint("SetTextI18n")
    override fun ᓄ() {
        super.ᓄ()
        if (ᅜ != null) {
            // Only ᅜ is checked here. The !! also requires its window and attributes to be
            // present.
            val attributes = ᅜ?.window?.attributes!!
            attributes.dimAmount = 0.7f
            ᅜ?.window?.attributes = attributes
            // FLAG_DIM_BEHIND is needed for the 0.7 dimAmount to take effect.
            ᅜ?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        DataBindingUtil.bind<DialogWithdrawSuccessNewBinding>(ຈ)?.also { binding ->
            Log.e("jdoe", "moneyTv:${binding.amountText}")
            // Shows a leading plus, so 0.3f displays as "+0.3".
            binding.amountText.text = "+$amount"
            // payType 2 picks the zfb icon, and every other value picks the wx icon.
            binding.payTypeIcon.setCompoundDrawablesRelativeWithIntrinsicBounds(if (payType ==2) R.mipmap.icon_success_zfb else R.mipmap.icon_success_wx,0,0,0)
            // content is parsed as HTML after a <br>, so it appears on its own line. Null content
            // shows as "null".
            val message = "收到一个新的提现任务<br>$content"
            val result = Html.fromHtml(message)
            binding.contentText.text = result
            binding.titleText.text = title
            binding.closeView.setOnClickListener {
                ᒌ()
                // Close reports 0, and confirm reports 1.
                callback.invoke(0)
            }
            binding.confirmView.setOnClickListener {
                ᒌ()
                callback.invoke(1)
            }
        }
    }


}
