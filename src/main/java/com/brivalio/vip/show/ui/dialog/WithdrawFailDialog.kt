/*
 * Explains why a tier can't be withdrawn: the title comes from type, and the amount and diff come
 * from the caller as text. Close only dismisses; speed-up dismisses and then calls callback.
 */
package com.brivalio.vip.show.ui.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.brivalio.v.show.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * A tier the user can't withdraw yet: short of money (type 0), experience (1) or level (2), by
 * diff. "Speed up" hands over to callback.
 */
class WithdrawFailDialog(
    activity: Activity,
    private val type: Int,
    private val money: String,
    private val diff: String,
    private val callback: () -> Unit
) : CenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_withdraw_fail

    override fun onCreate() {
        super.onCreate()
        // Any type other than 0 or 1, such as 2 or 5, gets the level title.
        findViewById<TextView>(R.id.tvTitle).text = when (type) {
            0 -> "红包余额不足"
            1 -> "经验值不足"
            else -> "等级不足"
        }
        // money is inserted as given into the fixed amount wording.
        findViewById<TextView>(R.id.tvMoney).text = "提现${money}元"
        // diff is shown verbatim, so the caller formats it.
        findViewById<TextView>(R.id.tvDiff).text = diff
        findViewById<View>(R.id.ivClose).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tvSpeedUp).setOnClickListener {
            dismiss()
            callback()
        }
    }
}
