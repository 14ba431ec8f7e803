/*
 * Robolectric tests of WithdrawFragment: shortfalls by money, experience and level, a payout
 * through a reward ad, tier lists that shrink on refresh, unbound WeChat and Alipay tiers that
 * bind and go on, a status-1 tier that stays unchosen, and verification before a big tier. One
 * fragment per test instance is shown into a fresh activity and dismissed before that activity is
 * torn down.
 */
package com.brivalio.v.show.ui.fragment

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.brivalio.v.show.R
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WithdrawFragmentTest {

    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val fragment = WithdrawFragment.obtainInstance()

    @Before
    fun setUp() {
        Backend.reset()
        // The debounce clock of earlier tests would not match this test's clock.
        DebounceUtils::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(DebounceUtils, 0L)
    }

    @After
    fun tearDown() {
        // Dismissed first, so the fragment leaves while the activity is still alive.
        fragment.dismissWithResult()
        controller.pause().stop().destroy()
    }

    /**
     * 600 ms by default lets each tap's posted work finish; checks inside await pass 10.
     */
    private fun idle(ms: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun root() = fragment.mDatabind.root

    private fun open(money: Int) {
        // money is in cents: 1000 shows as "10" in tvUserMoney.
        Backend.server.user("10001").addProperty("money", money)
        fragment.showDialog(controller.get().supportFragmentManager)
        Backend.await { idle(10); root().findViewById<TextView>(R.id.tvUserMoney).text.isNotEmpty() }
    }

    /** Picks a tier and taps withdraw, as a user would. */
    private fun withdraw(tier: Int) {
        val list = root().findViewById<RecyclerView>(R.id.recycler)
        // Measured 1000 px wide and laid out by hand so getChildAt(tier) returns a bound row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1000, 1000)
        list.getChildAt(tier).performClick()
        idle()
        root().findViewById<View>(R.id.tvWithdraw).performClick()
        idle()
    }

    private fun latest(): Dialog = ShadowDialog.getShownDialogs().last()

    private fun latestText(id: Int) = latest().findViewById<TextView>(id).text.toString()

    @Test
    fun tiersShortfallsAndAnAffordableWithdrawal() {
        open(1000)
        assertEquals("10", root().findViewById<TextView>(R.id.tvUserMoney).text)
        assertEquals(6, root().findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)

        withdraw(3)
        // Tier 3 needs 20 yuan against a 10 yuan balance, hence 还差10元 (10 yuan short).
        assertEquals(listOf("红包余额不足", "还差10元"), listOf(latestText(R.id.tvTitle), latestText(R.id.tvDiff)))
        withdraw(1)
        // Tier 1 fails on experience, 20 short; tier 2 then fails on level, one short.
        assertEquals(listOf("经验值不足", "还差20经验值"), listOf(latestText(R.id.tvTitle), latestText(R.id.tvDiff)))
        withdraw(2)
        assertEquals(listOf("等级不足", "还差1级"), listOf(latestText(R.id.tvTitle), latestText(R.id.tvDiff)))

        // The affordable tier: reward ad, then the withdrawal and the success popup.
        withdraw(0)
        // Money falls from 1000 to 970, a 30-cent payout that the popup shows as ¥0.3.
        Backend.await { idle(10); Backend.server.user("10001")["money"].asInt == 970 && latest().findViewById<View>(R.id.tvAmount) != null }
        assertEquals(listOf("提现成功", "¥0.3"), listOf(latestText(R.id.tvTitle), latestText(R.id.tvAmount)))
        Backend.await { idle(10); root().findViewById<TextView>(R.id.tvUserMoney).text == "9.7" }

        withdraw(3)
        // The same 20 yuan tier against 9.7 left: 20 - 9.7 = 10.30 short, shown with two decimals.
        assertEquals("还差10.30元", latestText(R.id.tvDiff))

        // Refreshes with fewer tiers than the chosen index, then with none: the list follows.
        val tiers = Backend.server.state().getAsJsonObject("withdraw").getAsJsonArray("tiers")
        while (tiers.size() > 2) tiers.remove(2)
        // refresh reloads the tiers from the edited server state; the wait idles until the rows
        // match.
        fragment.viewModel.refresh()
        Backend.await { idle(10); root().findViewById<RecyclerView>(R.id.recycler).childCount == 2 }
        tiers.remove(1)
        tiers.remove(0)
        fragment.viewModel.refresh()
        Backend.await { idle(10); root().findViewById<RecyclerView>(R.id.recycler).childCount == 0 }
    }

    @Test
    fun unboundTiersBindTheirOwnAccountAndGoOnAndAStatusOneTierIsNotChosen() {
        val user = Backend.server.user("10001")
        user.remove("wechat_openid")
        user.addProperty("level", 3)
        open(1000)
        // The 50 yuan tier is marked status 1: the tap leaves the first tier chosen, a WeChat tier,
        // which signs in to WeChat and then withdraws without another tap.
        withdraw(4)
        // 1000 to 970 is tier 0's 30 cents, so the status-1 tap paid nothing of its own.
        Backend.await { idle(10); user["money"].asInt == 970 && latest().findViewById<View>(R.id.tvAmount) != null }

        // An Alipay tier asks through the bind popup: WeChat binds nothing, Alipay binds and goes on.
        withdraw(2)
        Backend.await { idle(10); latest().findViewById<View>(com.common.withdraw.R.id.tvBindWechat) != null }
        latest().findViewById<View>(com.common.withdraw.R.id.tvBindWechat).performClick()
        // 请先绑定提现账户 asks for a withdrawal account to be bound first.
        assertEquals("请先绑定提现账户", ShadowToast.getTextOfLatestToast())
        // Tapping withdraw again reopens the popup, where Alipay is chosen.
        root().findViewById<View>(R.id.tvWithdraw).performClick()
        Backend.await { idle(10); latest().let { it.isShowing && it.findViewById<View>(com.common.withdraw.R.id.tvBindAlipay) != null } }
        latest().findViewById<View>(com.common.withdraw.R.id.tvBindAlipay).performClick()
        // 970 to 470 is 500 cents, tier 2's 5 yuan.
        Backend.await { idle(10); user["money"].asInt == 470 }
    }

    @Test
    fun aBigTierIsVerifiedFirst() {
        // A 30 yuan balance covers tier 3's 20 yuan, so the tap reaches verification, not a
        // shortfall.
        open(3000)
        withdraw(3)
        Backend.await { idle(10); latest().findViewById<View>(R.id.verify_btn) != null }
        // 大额提现需先完成身份验证: large withdrawals need identity verification first.
        assertEquals("大额提现需先完成身份验证", latestText(R.id.tv_msg))
        latest().findViewById<View>(R.id.verify_btn).performClick()
        // After verifying, 3000 drops to 1000: the 20 yuan tier is paid out.
        Backend.await { idle(10); Backend.server.user("10001")["money"].asInt == 1000 }
    }
}
