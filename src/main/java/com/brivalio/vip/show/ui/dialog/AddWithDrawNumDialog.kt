/*
 * Full-screen popup that shows progress toward a withdrawal task as a count and a percentage bar,
 * and offers a rewarded video to advance it. The constructor values fill the views once in
 * onCreate. A host holding the dialog can call updateProgress again later with new counts, and the
 * dialog closes itself with a toast once the count reaches the target. The video button logs a
 * click event and hands a RewardVideoAdManager to the shared full-screen ad presenter for loading.
 */
package com.brivalio.vip.show.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.app.AppEnvironment
import com.garrilix.common.event.EventConstants
import com.garrilix.common.helper.ToastHelper
import com.lxj.xpopup.impl.FullScreenPopupView
import com.brivalio.v.show.R
import unnamed.AdLoadCallback
import unnamed.EventTracker
import unnamed.RewardVideoAdManager

class AddWithDrawNumDialog(
    context: FragmentActivity,
    private var startNum: Int,
    private var endNum: Int,
) : FullScreenPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_with_draw_num
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        updateProgress(startNum, endNum)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { onCloseClick(it) }
        findViewById<ImageView>(R.id.ivToVideo).setOnClickListener { onVideoClick(it) }
    }

    /**
     * Callable from outside after creation, so it reads its parameters rather than the constructor
     * fields.
     */
    fun updateProgress(startNum: Int, endNum: Int) {
        findViewById<TextView>(R.id.tvStartNum).text = startNum.toString()
        findViewById<TextView>(R.id.tvEndNum).text = "/$endNum"
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        // Integer math gives a whole percentage that truncates: 3 of 7 gives 300 / 7 = 42.
        progressBar.progress = startNum * 100 / endNum
        // Reaching or passing the target counts as done, so the popup tells the user withdrawal is
        // open and closes itself.
        if (startNum >= endNum) {
            ToastHelper.show("任务已完成，可以去提现啦")
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.getInstance().onEvent(AppEnvironment.instance, "drawouttask_popup_show")
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onVideoClick(view: View) {
        EventTracker.getInstance().onEvent(AppEnvironment.instance, "drawouttask_popup_click")
        showRewardAd(EventConstants.DRAW_OUT_TASK)
    }

    private fun showRewardAd(position: Int) {
        // The popup's context is the FragmentActivity passed to the constructor, which the ad
        // presenter and manager take as an Activity.
        val activity = context as Activity?
        activity?.let { act ->
            val fullAdPresenter = BestInterFullRewardAdPresenter.getInstance(act)
            // The task params carry only the position, with empty extra strings and no result
            // callback; the load goes through the manager's own listener wrapped in
            // AdLoadCallback.
            val adManager = RewardVideoAdManager(act, 16000).apply {
                setTaskParams(position, "", "")
                setCallback(null)
            }
            fullAdPresenter.loadAd(act, adManager.adListener, AdLoadCallback(adManager))
        }
    }


}
