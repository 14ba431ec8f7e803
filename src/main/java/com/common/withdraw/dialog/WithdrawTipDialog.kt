/*
 * Shows a full-screen centered popup with one of two fixed title and message pairs, chosen by
 * tipType, and reports the pressed button through callback. getMaxWidth sets the width to the
 * screen width, and initPopupContent sets the height to the screen height plus 100. onCreate dims
 * the window behind before binding the layout.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawTipBinding
import com.garrilix.common.app.AppEnvironment
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ClickCallback
import unnamed.ScreenUtils

/**
 * @file : WithdrawTipDialog- 提现失败提示
 */
@SuppressLint("ViewConstructor")
class WithdrawTipDialog(activity: Activity,private val tipType:Int,private val callback: ClickCallback<Int, Unit>) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int =
        R.layout.dialog_withdraw_tip

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth(AppEnvironment.instance)
    }

    override fun initPopupContent() {
        super.initPopupContent()
        val pageHeight = ScreenUtils.getScreenHeight(AppEnvironment.instance) + 100
        popupContentView.run {
            layoutParams = layoutParams.apply {
                height = pageHeight
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        if (dialog != null) {
            val attributes = dialog?.window?.attributes!!
            // This sets 0.7 on the 0-to-1 dim scale. It applies only because FLAG_DIM_BEHIND is
            // added two lines below.
            attributes.dimAmount = 0.7f
            dialog?.window?.attributes = attributes
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        DataBindingUtil.bind<DialogWithdrawTipBinding>(contentView)?.also { binding ->
            binding.titleText.text = when(tipType){
                0 ->"账户红包余额不足"
                else ->"可提现次数不足"
            }
            binding.messageText.text = when(tipType){
                0 -> "赚更多红包再来提现吧~"
                else -> "今日“极速提现”提现次数已\n用完，明日再来提现吧~"
            }
            // Cancel reports 0, and confirm reports 1.
            binding.cancelButton.setOnClickListener {
                dismiss()
                callback.invoke(0)
            }
            binding.confirmButton.setOnClickListener {
                dismiss()
                callback.invoke(1)
            }
        }
    }


}
