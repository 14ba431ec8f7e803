/*
 * Robolectric tests of the nine-prize lottery dialog: it stays hidden until its prizes arrive,
 * draws spend ad draws before plain ones, the countdown draws at zero unless a tap came first, a
 * cash prize is withdrawn, and every fourth close shows the full-screen ad. Each test starts from
 * Backend.reset and restores the shared appConfig afterwards.
 */
package com.brivalio.v.show.ninelottery

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.brivalio.v.show.R
import com.garrilix.common.app.AppEnvironment
import com.garrilix.common.bean.AppConfigBean
import com.google.gson.Gson
import com.google.gson.JsonArray
import org.junit.After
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
import testing.Backend
import unnamed.UserConfigStore
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NineLotteryFragmentTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Before
    fun setUp() = Backend.reset()

    @After
    fun tearDown() {
        // One test replaces this static config; resetting it keeps the tests after it on the
        // default.
        UserConfigStore.appConfig = AppConfigBean()
    }

    /**
     * Advances the paused main looper by ms, running whatever falls due in that span.
     */
    private fun idle(ms: Long = 10) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun user() = Backend.server.user("10001")

    /** Exp prizes only, so that a draw ends in the experience popup. */
    private fun expPrizes() = Backend.server.state().getAsJsonObject("lottery").add("pick_order", JsonArray().apply { add(4); add(1) })

    /**
     * Shows a fresh dialog and idles briefly; loaded then waits for it to appear.
     */
    private fun open(sourceType: Int = 0): NineLotteryFragment {
        val lottery = NineLotteryFragment.newInstance(sourceType, 0)
        lottery.showDialog(activity.supportFragmentManager)
        idle()
        return lottery
    }

    private fun NineLotteryFragment.loaded() = apply { Backend.await { idle(); isShowing() } }

    /**
     * Idles 800 ms so the work the tap posts can run before anything is checked.
     */
    private fun NineLotteryFragment.tapStart() = mDatabind.startIv.performClick().also { idle(800) }

    /**
     * Joins every TextView's text in each showing dialog's view tree with "|", one string per
     * dialog, so a popup can be found by its words.
     */
    private fun dialogTexts() = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { dialog ->
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            if (view is TextView) texts += view.text.toString()
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        dialog.window?.decorView?.let { collect(it) }
        texts.joinToString("|")
    }

    @Test
    fun theDialogShowsOnlyOnceItsNinePrizesArrive() {
        Backend.server.state().addProperty("delay_ms", 300)
        val lottery = open()
        // Checked right after open: with the 300 ms delay the prizes have not arrived, so the
        // dialog is hidden.
        assertFalse(lottery.isShowing())
        lottery.loaded()
        val grid = lottery.mDatabind.lotteryRv
        assertEquals(9, grid.adapter!!.itemCount)
    }

    @Test
    fun aDrawPlaysTheAdWhileAdDrawsAreLeftThenReportsDirectly() {
        expPrizes()
        val lottery = open().loaded()
        lottery.tapStart()
        // The first draw spends an ad draw: lottery_left drops to 2 and lottery_ad_left reaches 0.
        Backend.await { idle(); user()["lottery_left"].asInt == 2 }
        assertEquals(0, user()["lottery_ad_left"].asInt)
        // 恭喜获得50经验 is the win popup for 50 experience; the second draw waits for it.
        Backend.await { idle(); dialogTexts().any { it.contains("恭喜获得50经验") } }
        lottery.tapStart()
        Backend.await { idle(); user()["lottery_left"].asInt == 1 }
        // With no ad draws left the second draw is reported directly, leaving one draw and 90
        // experience.
        assertEquals(90, user()["exp"].asInt)
    }

    @Test
    fun theCountdownDrawsAtZeroAndATapCancelsIt() {
        expPrizes()
        user().addProperty("lottery_ad_left", 0)
        UserConfigStore.appConfig = Gson().fromJson("{\"auto_jump_time\":3}", AppConfigBean::class.java)
        val lottery = open().loaded()
        assertEquals("3 S后自动抽奖", lottery.mDatabind.countDownTv.text)
        // 3.1 s covers the three-second countdown, whose draw then leaves lottery_left at 2.
        idle(3100)
        Backend.await { idle(); user()["lottery_left"].asInt == 2 }

        val tapped = open().loaded()
        tapped.tapStart()
        Backend.await { idle(); user()["lottery_left"].asInt == 1 }
        // Five more seconds pass the countdown's end, yet lottery_left stays 1: the tap cancelled
        // it.
        idle(5000)
        assertEquals(1, user()["lottery_left"].asInt)
    }

    @Test
    fun aPrizeIsWithdrawnAfterTheCaptchaAndThePhoneCheck() {
        shadowOf(AppEnvironment.instance).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        user().addProperty("lottery_ad_left", 0)
        val lottery = open().loaded()
        lottery.tapStart()
        Backend.await { idle(); user().has("lottery_paid") }
        // lottery_paid is in cents: 30 shows as ¥0.3 in the success popup.
        assertEquals(30, user()["lottery_paid"].asInt)
        Backend.await { idle(); dialogTexts().any { it.contains("抽奖提现成功") && it.contains("¥0.3") } }
    }

    @Test
    fun closingReportsZeroAndEveryFourthCloseShowsTheFullScreenAd() {
        val options = mutableListOf<Int>()
        repeat(4) {
            val lottery = open(sourceType = 1).loaded()
            lottery.setCloseListener(object : NineLotteryFragment.CloseListener {
                override fun onOptionSelected(item: Int) { options += item }
            })
            lottery.mDatabind.closeIv.performClick()
            idle(600)
            // Only the fourth close, index 3, shows a popup mentioning 全屏广告 (full-screen ad).
            assertEquals(if (it == 3) 1 else 0, dialogTexts().count { text -> text.contains("全屏广告") })
        }
        assertEquals(listOf(0, 0, 0, 0), options)
    }
}
