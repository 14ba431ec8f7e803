/*
 * Tests the login dialog and the withdraw login prompt, both of which refuse to go on until their
 * agreement box is checked. LoginDialog reports a result code into codes: 1 after a successful
 * bind through the backend, -1 when the bind fails, each with its own toast. WithdrawUnLoginDialog
 * picks its text from its type argument, reports 1 on login and 0 on close, and its agreement text
 * holds clickable spans that open WebViewActivity.
 */
package com.brivalio.vip.show.ui.dialog

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brivalio.v.show.R
import com.brivalio.v.show.ui.fragment.holder.StartFlowViewModel
import com.garrilix.common.webview.WebViewActivity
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
import org.robolectric.shadows.ShadowToast
import testing.Backend

@RunWith(RobolectricTestRunner::class)
class SignInDialogsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val codes = mutableListOf<Int>()

    @Before
    fun setUp() = Backend.reset()

    /**
     * Builds and shows a fresh LoginDialog with a new StartFlowViewModel; its callback appends
     * each code.
     */
    private fun loginDialog() = LoginDialog(activity, StartFlowViewModel()) { codes += it }.also {
        XPopup.Builder(activity).asCustom(it).show()
    }

    @Test
    fun loginNeedsTheAgreementThenSignsInThroughWechatAndTheBackend() {
        val dialog = loginDialog()
        dialog.findViewById<View>(R.id.tvLogin).performClick()
        // With the box unchecked the tap only shows a toast and reports nothing.
        assertEquals("请先勾选同意协议", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Int>(), codes)

        dialog.findViewById<CheckBox>(R.id.cbProtocol).isChecked = true
        dialog.findViewById<View>(R.id.tvLogin).performClick()
        Backend.await { codes.isNotEmpty() }
        assertEquals(listOf(1), codes)
        assertEquals("微信登录成功", ShadowToast.getTextOfLatestToast())
        assertNull(dialog.dialog)
        // The bind stores a wechat_openid on user 10001.
        assertNotNull(Backend.server.user("10001")["wechat_openid"])
    }

    @Test
    fun aFailedBindReportsMinusOne() {
        val dialog = loginDialog()
        dialog.findViewById<CheckBox>(R.id.cbProtocol).isChecked = true
        // Maintenance is switched on after the box is checked and just before the tap, so the bind
        // request is the one that fails.
        Backend.server.state().addProperty("maintenance", true)
        dialog.findViewById<View>(R.id.tvLogin).performClick()
        Backend.await { codes.isNotEmpty() }
        assertEquals(listOf(-1), codes)
        assertEquals("微信登录失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theUnLoginDialogNeedsTheBoxReportsCloseAndOpensItsAgreements() {
        val dialog = WithdrawUnLoginDialog(activity, 0) { codes += it }
        XPopup.Builder(activity).asCustom(dialog).show()
        assertEquals("登录可提现红包", dialog.findViewById<TextView>(R.id.tvContent).text)
        dialog.findViewById<View>(R.id.tvLoginOrDone).performClick()
        assertEquals("请先勾选同意协议", ShadowToast.getTextOfLatestToast())
        assertNotNull(dialog.dialog)

        val protocol = dialog.findViewById<TextView>(R.id.tvProtocol)
        (protocol.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java)[0].onClick(protocol) }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        // getBooleanExtra defaults to true here, so false shows that isShowClose was set
        // explicitly.
        assertEquals(listOf("https://agreement-one.example/xieyi/sdyonghu/index.html?id=682", "用户协议", "Login", false),
            listOf(intent.getStringExtra("Url"), intent.getStringExtra("Title"), intent.getStringExtra("Task"), intent.getBooleanExtra("isShowClose", true)))

        dialog.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        dialog.findViewById<View>(R.id.tvLoginOrDone).performClick()
        assertNull(dialog.dialog)

        // Type 1 switches the content text, and closing reports 0 after the earlier login's 1.
        val closing = WithdrawUnLoginDialog(activity, 1) { codes += it }
        XPopup.Builder(activity).asCustom(closing).show()
        assertEquals("微信打款失败", closing.findViewById<TextView>(R.id.tvContent).text)
        closing.findViewById<View>(R.id.ivClose).performClick()
        assertNull(closing.dialog)
        assertEquals(listOf(1, 0), codes)
    }
}
