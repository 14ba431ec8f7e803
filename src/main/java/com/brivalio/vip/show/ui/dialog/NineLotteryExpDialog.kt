/*
 * A centered popup naming the experience gained. Only its OK button calls closeCallback, after
 * dismissing, so closing the popup any other way never reaches the callback.
 */
package com.brivalio.vip.show.ui.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.brivalio.v.show.R
import com.lxj.xpopup.core.CenterPopupView

/** The experience the lottery gave; closing it hands over to closeCallback. */
class NineLotteryExpDialog(activity: Activity, private val expText: String, private val closeCallback: () -> Unit) : CenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_nine_lottery_exp

    override fun onCreate() {
        super.onCreate()
        // expText goes in as given, with no formatting.
        findViewById<TextView>(R.id.tvExp).text = "恭喜获得${expText}经验"
        findViewById<View>(R.id.tvOk).setOnClickListener {
            dismiss()
            closeCallback()
        }
    }
}
