/*
 * Shows the withdraw popups on a bare activity and checks their texts and the integer each one
 * reports through its callback into answers, which accumulates across all the dialogs of a test.
 */
package com.common.withdraw.dialog

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.common.withdraw.R
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WithdrawPopupsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val answers = mutableListOf<Int>()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun payTypeDialogReportsTheChosenTypeOrZero() {
        // Each round shows a new dialog: picking a pay type and confirming reports 1 or 2, the
        // close view reports 0 at once, and every path dismisses the popup.
        for (pick in listOf(R.id.payTypeOne, R.id.payTypeTwo, R.id.closeView)) {
            val dialog = WithdrawSelectPayTypeDialog(activity, 0.0) { answers += it }
            XPopup.Builder(activity).asCustom(dialog).show()
            if (pick == R.id.closeView) dialog.findViewById<View>(pick).performClick()
            else {
                dialog.findViewById<View>(pick).performClick()
                dialog.findViewById<View>(R.id.confirmButton).performClick()
            }
            assertNull(dialog.dialog)
        }
        assertEquals(listOf(1, 2, 0), answers)
    }

    @Test
    fun tipAndSuccessDialogsShowTheirTexts() {
        // Types 0 and 1 select different title and message pairs, read as "title|message"; the
        // second message holds a line break.
        val texts = listOf(0, 1).map { type ->
            WithdrawTipDialog(activity, type) { answers += it }.also { XPopup.Builder(activity).asCustom(it).show() }
                .let { text(it, R.id.titleText) + "|" + text(it, R.id.messageText) }
        }
        assertEquals(listOf("账户红包余额不足|赚更多红包再来提现吧~", "可提现次数不足|今日“极速提现”提现次数已\n用完，明日再来提现吧~"), texts)
        // On a type 0 dialog, cancel reports 0 and confirm reports 1.
        for (button in listOf(R.id.cancelButton, R.id.confirmButton)) {
            WithdrawTipDialog(activity, 0) { answers += it }.also { XPopup.Builder(activity).asCustom(it).show() }.findViewById<View>(button).performClick()
        }
        assertEquals(listOf(0, 1), answers)
        // Cleared so that the success dialog's answer is checked on its own.
        answers.clear()

        // The amount 0.3f is shown as "+0.3", and the content puts "去看看" on a new line after a
        // fixed first line.
        val success = WithdrawSuccessNewDialog(activity, 2, "去看看", 0.3f, "提现成功") { answers += it }
        XPopup.Builder(activity).asCustom(success).show()
        assertEquals(listOf("+0.3", "提现成功", "收到一个新的提现任务\n去看看"),
            listOf(text(success, R.id.amountText), text(success, R.id.titleText), text(success, R.id.contentText)))
        success.findViewById<View>(R.id.confirmView).performClick()
        assertEquals(listOf(1), answers)
    }
}
