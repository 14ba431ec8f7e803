/*
 * Prompts for an account bind before a payout and reports the user's choice; each button dismisses
 * first and then calls back. payType changes only the prompt text, and both bind buttons are wired
 * whatever its value; onClose defaults to doing nothing.
 */
package com.common.withdraw.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.common.withdraw.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * Asks the user to bind a pay account before the payout: Alipay reports 2, WeChat 1; closing
 * reports nothing but onClose.
 */
class PayBindDialog(
    context: Context,
    private val payType: Int,
    private val onClick: (Int) -> Unit,
    private val onClose: () -> Unit = {}
) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_pay_bind

    override fun onCreate() {
        super.onCreate()
        // A payType of 2 picks the Alipay prompt; any other value picks the WeChat one.
        findViewById<TextView>(R.id.tvBindTip).text = if (payType == 2) "提现到支付宝需先绑定支付宝账号" else "提现到微信需先绑定微信账号"
        findViewById<View>(R.id.tvBindAlipay).setOnClickListener { dismiss(); onClick(2) }
        findViewById<View>(R.id.tvBindWechat).setOnClickListener { dismiss(); onClick(1) }
        findViewById<View>(R.id.ivClose).setOnClickListener { dismiss(); onClose() }
    }
}
