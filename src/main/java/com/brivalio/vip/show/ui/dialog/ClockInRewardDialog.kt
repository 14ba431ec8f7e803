/*
 * Centered popup that displays a red paper amount passed in as text; both buttons close it, and
 * the video button first sets the app-wide red paper count to 0 so observers of that LiveData
 * update.
 */
package com.brivalio.vip.show.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.garrilix.common.app.appViewModel
import com.lxj.xpopup.core.CenterPopupView
import com.brivalio.v.show.R

@SuppressLint("ViewConstructor")
class ClockInRewardDialog(context: Context, private val redPaperNum: String) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_clock_in_reward
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvRedPaperNum).text = redPaperNum
        findViewById<View>(R.id.ivClose).setOnClickListener { onCloseClick(it) }
        findViewById<View>(R.id.tvToVideo).setOnClickListener { onVideoClick(it) }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onVideoClick(view: View) {
        // Setting value directly needs the main thread, which click listeners run on.
        appViewModel().redPaperNumLiveData().value = 0
        dismiss()
    }


}
