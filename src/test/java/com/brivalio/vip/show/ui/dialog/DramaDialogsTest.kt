/*
 * Shows the drama reward popups through XPopup on a bare activity and checks their text,
 * visibility and callbacks against the test Backend, reset before each test. The circle dialog
 * loads its progress through DramaRedViewModel, so tests poll with Backend.await until the text
 * appears; the other dialogs are filled from constructor data or from the config held in
 * UserConfigStore. A popup whose dialog property is null has been dismissed.
 */
package com.brivalio.vip.show.ui.dialog

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.brivalio.v.show.R
import com.brivalio.v.show.viewmodel.DramaRedViewModel
import com.garrilix.common.bean.drama.DramaRedBean
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Backend
import unnamed.UserConfigStore

@RunWith(RobolectricTestRunner::class)
class DramaDialogsTest {

    /**
     * Built per test instance, so each test gets its own host activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Before
    fun setUp() = Backend.reset()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun theCircleShowsItsProgressAndAReportedRedPacketEndsInTheReward() {
        val rewards = mutableListOf<String>()
        var dismissed = false
        // The view model is passed lazily; the callbacks record each reward as "gold yb" and
        // whether the dismiss callback ran.
        val dialog = DramaCircleRedDialog(activity, lazy { DramaRedViewModel() }, { gold, yb -> rewards += "$gold $yb" }, { dismissed = true })
        XPopup.Builder(activity).asCustom(dialog).show()
        // Once the backend's progress of 3 of 10 arrives, the tap text, maximum amount and bar are
        // filled from the same response and rootBinding stays hidden.
        Backend.await { text(dialog, R.id.tvProgress) == "3/10" }
        assertEquals("再领2个红包", text(dialog, R.id.tvTapTextOne))
        assertEquals("8.8元", text(dialog, R.id.tvMaxGold))
        assertEquals(3, dialog.findViewById<ProgressBar>(R.id.progressBar).progress)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.rootBinding).visibility)

        dialog.findViewById<View>(R.id.btnRed).performClick()
        Backend.await { rewards.isNotEmpty() }
        // The claim pays 125 gold and 1 yb; the stored gold becomes 3000 + 125 = 3125 and
        // circle_start moves from 3 to 4.
        assertEquals(listOf("125 1"), rewards)
        assertNull(dialog.dialog)
        assertEquals(true, dismissed)
        assertEquals(4, Backend.server.user("10001")["circle_start"].asInt)
        assertEquals(3125, Backend.server.user("10001")["gold"].asInt)
    }

    @Test
    fun aFailedLoadShowsTheErrorAndRetryLoadsAgain() {
        // In maintenance the backend answers 503, and the dialog shows that message with a visible
        // retry button.
        Backend.server.state().addProperty("maintenance", true)
        val dialog = DramaCircleRedDialog(activity, lazy { DramaRedViewModel() }, { _, _ -> }, {})
        XPopup.Builder(activity).asCustom(dialog).show()
        Backend.await { text(dialog, R.id.tvError).isNotEmpty() }
        assertEquals("Service Unavailable", text(dialog, R.id.tvError))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.btnRetry).visibility)
        // Maintenance is cleared before the retry, so the same dialog then loads normally.
        Backend.server.state().addProperty("maintenance", false)
        dialog.findViewById<View>(R.id.btnRetry).performClick()
        Backend.await { text(dialog, R.id.tvProgress) == "3/10" }
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.rootBinding).visibility)
        dialog.dismiss()
    }

    @Test
    fun unlockSuccessClosesBeforeAnsweringConfirmOrCancel() {
        val order = mutableListOf<String>()
        for (button in listOf(R.id.btnConfirm, R.id.btnCancel)) {
            // lateinit lets the callback read its own dialog, so each entry records whether the
            // popup was already gone when it ran, followed by the answer.
            lateinit var dialog: DramaUnlockSuccessDialog
            // The progress text joins start and end as "4.5/10", and the title uses unlockCount 2.
            dialog = DramaUnlockSuccessDialog(activity, DramaRedBean(unlockCount = 2, gold = "50", yb = "1", str = "规则", start = "4.5", end = 10)) {
                order += "${dialog.dialog == null} $it"
            }
            XPopup.Builder(activity).asCustom(dialog).show()
            assertEquals("成功解锁2集剧情并获得", text(dialog, R.id.tvTitle))
            assertEquals("4.5/10", text(dialog, R.id.tvProgress))
            dialog.findViewById<View>(button).performClick()
        }
        // Confirm answers true and cancel false, and the popup is already dismissed when either
        // callback runs.
        assertEquals(listOf("true true", "true false"), order)
    }

    @Test
    fun theTaskSheetListsTheBackendsTasksAndCounts() {
        var done: ZjyjlBottomDialog? = null
        // The callback receives the dialog itself when btn_to_done is tapped.
        val dialog = ZjyjlBottomDialog(activity) { done = it }
        XPopup.Builder(activity).asCustom(dialog).show()
        Backend.await { text(dialog, R.id.tvGet).isNotEmpty() }
        // The counts can appear before the task list is bound, so the remaining queued work is run
        // first.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("2", "1", "1"), listOf(R.id.tvGet, R.id.tvUsed, R.id.tvSurplus).map { text(dialog, it) })
        assertEquals("完成追剧任务赢通行证", text(dialog, R.id.tv_pass_desc))
        val tasks = dialog.findViewById<RecyclerView>(R.id.rv_task)
        // Measuring with 0 for both specs leaves the size unspecified, letting the list create all
        // its rows before they are read.
        tasks.measure(0, 0); tasks.layout(0, 0, 1000, 1000)
        assertEquals(3, tasks.adapter!!.itemCount)
        assertEquals("看剧10分钟", text(tasks.getChildAt(0), R.id.tvTaskTitle))
        // The third task is not done, so its state reads 去完成.
        assertEquals("去完成", text(tasks.getChildAt(2), R.id.tvTaskState))
        dialog.findViewById<View>(R.id.btn_to_done).performClick()
        assertEquals(dialog, done)
    }

    @Test
    fun thePassCardButtonAndItsBottomAdFollowTheSwitches() {
        var next: ZjyjlGetPassCardDialog? = null
        val dialog = ZjyjlGetPassCardDialog(activity) { next = it }
        XPopup.Builder(activity).asCustom(dialog).show()
        // The config switch is off: no bottom ad.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.layout_ad_container).visibility)
        dialog.findViewById<View>(R.id.btn_next_task).performClick()
        assertEquals(dialog, next)

        // Turning dialog_bottom_ad_switch on makes a newly built dialog put a view into its ad
        // container; UserConfigStore is shared, so a default config is set back afterwards.
        UserConfigStore.appConfig = com.google.gson.Gson().fromJson("{\"dialog_bottom_ad_switch\":true}", com.garrilix.common.bean.AppConfigBean::class.java)
        val withAd = ZjyjlGetPassCardDialog(activity) {}
        XPopup.Builder(activity).asCustom(withAd).show()
        assertNotNull(withAd.findViewById<FrameLayout>(R.id.layout_ad_container).getChildAt(0))
        UserConfigStore.appConfig = com.garrilix.common.bean.AppConfigBean()
    }
}
