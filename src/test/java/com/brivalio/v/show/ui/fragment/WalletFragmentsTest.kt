/*
 * Robolectric tests of the wallet screens: RedPaperFragment's tiers, payment choice, video task,
 * ad offer and phone path; GoldCoinFragment's ingot checks and Alipay binding; and
 * RedPaperDialogFragment's two panel types. Each test resets Backend and zeroes DebounceUtils'
 * private lastClick, so a click time from an earlier test cannot affect this test's debounce.
 */
package com.brivalio.v.show.ui.fragment

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.brivalio.v.show.R
import com.garrilix.common.app.AppEnvironment
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.Backend
import unnamed.DebounceUtils
import unnamed.SpUtils
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WalletFragmentsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Before
    fun setUp() {
        Backend.reset()
        // lastClick is private, so reflection writes it on the DebounceUtils object itself.
        DebounceUtils::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(DebounceUtils, 0L)
    }

    private fun idle(ms: Long = 10) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Adds the fragment to the content view, commits synchronously, then waits until tvMoney shows
     * text.
     */
    private fun <F : Fragment> host(fragment: F): F {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        Backend.await { idle(); fragment.requireView().findViewById<TextView>(R.id.tvMoney).text.isNotEmpty() }
        return fragment
    }

    /**
     * Measures the tier list at exactly 900 px wide, height unspecified, and lays it out so
     * getChildAt returns bound tier views; it is called again after a click before selection is
     * read.
     */
    private fun Fragment.tiers() = requireView().findViewById<RecyclerView>(R.id.rvRedPaper).apply {
        measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), 0)
        layout(0, 0, 900, 900)
    }

    /**
     * Clicks the view, then idles 600 ms so what the click posted can run.
     */
    private fun Fragment.tap(id: Int) = requireView().findViewById<View>(id).performClick().also { idle(600) }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun redPaperShowsTheFirstTierForcesAlipayUnderThirtyCentsAndChecksTheBalance() {
        val screen = host(RedPaperFragment())
        // The header as Backend seeds it: balance 12.5, ≈3000, today's 1288 withdrawals and the
        // 去提现 (go withdraw) label.
        assertEquals(listOf("12.5", "≈3000个", "今日已有1288人提现", "去提现"), listOf(R.id.tvMoney, R.id.tvApprox, R.id.tvToday, R.id.tvWithdraw).map { screen.text(it) })
        val tiers = screen.tiers()
        assertTrue(tiers.getChildAt(0).isSelected)
        // The first tier is 0.1: Alipay, withdraw disabled.
        assertTrue(screen.requireView().findViewById<View>(R.id.tvAlipay).isSelected)
        assertFalse(screen.requireView().findViewById<View>(R.id.tvWithdraw).isEnabled)

        // Picking the fourth tier moves the selection from the first and enables withdraw.
        tiers.getChildAt(3).performClick()
        screen.tiers()
        assertEquals(listOf(false, true), listOf(tiers.getChildAt(0).isSelected, tiers.getChildAt(3).isSelected))
        assertTrue(screen.requireView().findViewById<View>(R.id.tvWithdraw).isEnabled)
        screen.tap(R.id.tvWithdraw)
        // 红包不足 (not enough red packets): the 12.5 balance does not cover the fourth tier.
        assertEquals("红包不足", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tooFewVideosOpenTheTaskDialogWhoseVideosTheBackendCountsTowardsTheWithdrawal() {
        // Alipay is marked bound both locally and on the server user, so the tap goes straight to
        // the video check.
        SpUtils.putBoolean("IS_SUCCESS_ALIPAY", true)
        Backend.server.user("10001").addProperty("alipay_user_id", "2088seed")
        val screen = host(RedPaperFragment())
        screen.tiers().getChildAt(2).performClick()
        screen.tap(R.id.tvWithdraw)
        val dialog = ShadowDialog.getShownDialogs().last().findViewById<View>(R.id.tvStartNum).rootView
        assertEquals("1", dialog.findViewById<TextView>(R.id.tvStartNum).text)
        dialog.findViewById<View>(R.id.ivToVideo).performClick()
        idle()
        // Each ivToVideo tap plays one video: the count goes from 1 to 2, and the next tap
        // completes the task.
        assertEquals("2", dialog.findViewById<TextView>(R.id.tvStartNum).text)
        dialog.findViewById<View>(R.id.ivToVideo).performClick()
        idle()
        assertEquals("任务已完成，可以去提现啦", ShadowToast.getTextOfLatestToast())
        screen.tap(R.id.tvWithdraw)
        Backend.await { idle(); Backend.server.user("10001")["money"].asInt == 750 }
    }

    @Test
    fun theAdOfferPlaysOnlyUntilTodaysUnlock() {
        val user = Backend.server.user("10001")
        val screen = host(RedPaperFragment())
        screen.tap(R.id.tvAd)
        assertEquals(1, user["day_video"].asInt)

        // sjtx_today false marks today locked for the next screen, which reads it when hosted.
        user.addProperty("sjtx_today", false)
        val locked = host(RedPaperFragment())
        locked.tap(R.id.tvAd)
        // The locked screen's ad counts a second video, and Backend then sets sjtx_today true.
        assertEquals(listOf(2, true), listOf(user["day_video"].asInt, user["sjtx_today"].asBoolean))
    }

    @Test
    fun thePhonePathEndsInAWithdrawal() {
        // READ_PHONE_STATE is granted up front for the one-click phone auth step.
        shadowOf(AppEnvironment.instance).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // WeChat is marked bound before the screen is hosted.
        SpUtils.putBoolean("IS_SUCCESS_WECHAT", true)
        val screen = host(RedPaperFragment())
        screen.tiers().getChildAt(1).performClick()
        screen.tap(R.id.tvWechat)
        screen.tap(R.id.tvWithdraw)
        // The captcha, then the one-click phone auth, then the withdrawal.
        Backend.await { idle(); Backend.server.user("10001")["money"].asInt == 1220 }
        assertEquals(2, Backend.server.user("10001")["pay_num1"].asInt)
    }

    @Test
    fun goldCoinChecksTheIngotsBindsWithoutSubmittingThenTheCaptchaPathEndsInAWithdrawal() {
        val screen = host(GoldCoinFragment())
        assertEquals(listOf("金元宝余额(个)", "1000", "≈10元"), listOf(screen.text(R.id.tvTitle), screen.text(R.id.tvMoney), screen.text(R.id.tvApprox)))
        val tiers = screen.tiers()
        tiers.getChildAt(2).performClick()
        screen.tap(R.id.tvWithdraw)
        // The third ingot tier costs more than the 1000 held, so 元宝不足 (not enough ingots).
        assertEquals("元宝不足", ShadowToast.getTextOfLatestToast())
        screen.tiers().getChildAt(1).performClick()
        // The first tap binds Alipay and submits nothing; the next one runs the checks and withdraws.
        screen.tap(R.id.tvWithdraw)
        Backend.await { idle(); SpUtils.getBoolean("IS_SUCCESS_ALIPAY") }
        // The latest toast still reads 元宝不足, so the binding tap raised no other message.
        assertEquals("元宝不足", ShadowToast.getTextOfLatestToast())
        screen.tap(R.id.tvWithdraw)
        // The next tap withdraws the second tier: yb falls from 1000 to 950, 50 ingots.
        Backend.await { idle(); Backend.server.user("10001")["yb"].asInt == 950 }
    }

    @Test
    fun thePanelShowsCashTiersForTypeOneAndIngotsOtherwise() {
        // Type 1 lists 4 cash tiers; type 2 lists 3 ingot tiers with the 1000 ingot balance.
        val cash = host(RedPaperDialogFragment.newInstance(1))
        assertEquals("红包余额(元)", cash.text(R.id.tvTitle))
        assertEquals(4, cash.tiers().adapter!!.itemCount)
        val ingots = host(RedPaperDialogFragment.newInstance(2))
        assertEquals("金元宝余额(个)", ingots.text(R.id.tvTitle))
        assertEquals(listOf(3, "1000"), listOf(ingots.tiers().adapter!!.itemCount, ingots.text(R.id.tvMoney)))
    }
}
