/*
 * Checks the reward dialog fragments and several small XPopup dialogs on a bare activity, without
 * the backend. Fragment dialogs report taps through a RewardCallback into actions; tap sets the
 * callback, clicks a view and confirms the fragment is both hidden and removed from the fragment
 * manager, returning what that click produced. The test class registers itself on EventBus only
 * around one click, to catch the RewardAmountEvent it posts.
 */
package com.brivalio.vip.show.ui.dialog

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brivalio.v.show.R
import com.garrilix.common.app.appViewModel
import com.garrilix.common.bean.HomeCircleRedBean
import com.garrilix.common.bean.caige.CaigeRedInfoBean
import com.garrilix.common.event.EventConstants
import com.garrilix.common.event.RewardAmountEvent
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.RewardCallback

@RunWith(RobolectricTestRunner::class)
class RewardAndSmallPopupsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val actions = mutableListOf<Int>()
    private val callback = object : RewardCallback {
        override fun onAction(action: Int) { actions += action }
    }

    /**
     * Runs every task due now on the main looper, so fragment transactions and view creation
     * finish before views are read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * actions is cleared first so the returned list holds only this click's actions; idling before
     * the click makes sure the fragment's view exists.
     */
    private fun tap(dialog: BaseAdDialogFragment, id: Int): List<Int> {
        actions.clear()
        dialog.setCallback(callback)
        idle()
        dialog.requireView().findViewById<View>(id).performClick()
        idle()
        assertFalse(dialog.isDialogShowing)
        assertNull(activity.supportFragmentManager.findFragmentByTag(dialog.tag))
        return actions.toList()
    }

    @Test
    fun rewardDialogButtonsSendTheirActionsThroughTheAspectAndClose() {
        val dp = DpRewardDialogFragment.newInstance()
        // HomeCircleRedBean(300, 20, 200) fills gold as +300, yb as +20 and the no-ad label as
        // 只领200红包.
        dp.showWithBean(activity.supportFragmentManager, "每日任务红包任务界面", HomeCircleRedBean(300, 20, 200))
        idle()
        val view = dp.requireView()
        assertEquals(listOf("+300", "+20", "只领200红包"), listOf(R.id.goldNumTv, R.id.ybNumTv, R.id.noAdGoldTv).map { view.findViewById<TextView>(it).text.toString() })
        // Closing this dialog reports action 3 and then 0; the no-ad label on the second variant
        // reports 2, and the caige all-take button reports 1.
        assertEquals(listOf(3, 0), tap(dp, R.id.closeIv))

        val dp2 = DpRewardDialogFragment2().apply { redBean = HomeCircleRedBean(100, 5, 50) }
        dp2.show(activity.supportFragmentManager, "dp2")
        assertEquals(listOf(2), tap(dp2, R.id.noAdGoldTv))

        val caige = CaigeRewardDialogFragment().apply { redInfo = CaigeRedInfoBean(80, 3) }
        caige.show(activity.supportFragmentManager, "caige")
        idle()
        assertEquals("+80", caige.requireView().findViewById<TextView>(R.id.goldNumTv).text)
        assertEquals(listOf(1), tap(caige, R.id.allTakeIv))
    }

    /**
     * Filled by onEvent while this instance is registered.
     */
    private val events = mutableListOf<Any>()

    @Subscribe
    fun onEvent(event: RewardAmountEvent) { events += event }

    @Test
    fun addWithDrawNumDialogShowsProgressPlaysTheAdAndClosesWhenDone() {
        val dialog = AddWithDrawNumDialog(activity, 3, 10)
        XPopup.Builder(activity).asCustom(dialog).show()
        assertEquals("3", dialog.findViewById<TextView>(R.id.tvStartNum).text)
        assertEquals("/10", dialog.findViewById<TextView>(R.id.tvEndNum).text)
        // The bar shows percent: 3 of 10 gives 3 * 100 / 10 = 30.
        assertEquals(30, dialog.findViewById<ProgressBar>(R.id.progressBar).progress)

        // Registration covers only the click, so events holds just what that click posted; finally
        // unregisters even if the click throws.
        EventBus.getDefault().register(this)
        try {
            dialog.findViewById<View>(R.id.ivToVideo).performClick()
        } finally {
            EventBus.getDefault().unregister(this)
        }
        val reward = events.single() as RewardAmountEvent
        assertEquals(listOf(16000, EventConstants.DRAW_OUT_TASK), listOf(reward.type, reward.position))

        // Reaching 10 of 10 shows the completion toast and closes the dialog.
        dialog.updateProgress(10, 10)
        assertEquals("任务已完成，可以去提现啦", ShadowToast.getTextOfLatestToast())
        assertNull(dialog.dialog)
    }

    @Test
    fun clockInRewardAndDepositSuccessResetTheRedPaperCountAndClose() {
        // Both dialogs use the same button id; the count is set to 5 before each one so the reset
        // to 0 is shown for each dialog separately.
        for (dialog in listOf(ClockInRewardDialog(activity, "8.88"), DepositSuccessDialog(activity))) {
            appViewModel().redPaperNumLiveData().value = 5
            XPopup.Builder(activity).asCustom(dialog).show()
            dialog.findViewById<View>(R.id.tvToVideo).performClick()
            assertEquals(0, appViewModel().redPaperNumLiveData().value)
            assertNull(dialog.dialog)
        }
    }

    @Test
    fun clockInTipsLoadsItsPageAndClosesOnTheRoot() {
        val dialog = ClockInTipsDialog(activity, "https://example.invalid/clock-in")
        XPopup.Builder(activity).asCustom(dialog).show()
        // The dialog loads the given address into its WebView on creation.
        assertEquals("https://example.invalid/clock-in", shadowOf(dialog.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        assertNotNull(dialog.dialog)
        dialog.findViewById<View>(R.id.clRoot).performClick()
        assertNull(dialog.dialog)

        val loading = UnlockLoadingDialog(activity).apply { show() }
        // The loading dialog's label has no id, so it is found by position: the second child of
        // the content's first child.
        assertEquals("正在解锁剧集…", (loading.window!!.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup).let { (it.getChildAt(1) as TextView).text })
    }
}
