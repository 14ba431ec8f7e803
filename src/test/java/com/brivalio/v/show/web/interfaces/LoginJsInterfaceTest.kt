/*
 * Exercises the JavaScript bridge that WebViewActivity registers under the name "android" when
 * opened with Task "Login", calling its methods directly and reading back the script it evaluates
 * in the page. The activity and bridge are built as fields, so every test gets a fresh page,
 * created before setUp resets the backend. Results reach the page as a call to loginResult with an
 * escaped JSON string, which lastJs returns, or an empty string before any evaluation.
 */
package com.brivalio.v.show.web.interfaces

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.brivalio.v.show.R
import com.garrilix.common.app.AppEnvironment
import com.garrilix.common.app.appViewModel
import com.garrilix.common.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Backend

@RunWith(RobolectricTestRunner::class)
class LoginJsInterfaceTest {

    private val page = Robolectric.buildActivity(WebViewActivity::class.java,
        Intent(AppEnvironment.instance, WebViewActivity::class.java).putExtra("Url", "file:///android_asset/h5/index.html").putExtra("Task", "Login")).setup()
    private val webView = page.get().findViewById<WebView>(R.id.webView)
    private val bridge = shadowOf(webView).getJavascriptInterface("android") as LoginJsInterface

    @Before
    fun setUp() = Backend.reset()

    private fun lastJs() = shadowOf(webView).lastEvaluatedJavascript ?: ""

    @Test
    fun wxLoginDeliversItsResultToThePageAndACancelIsReported() {
        var state: Any? = null
        // Only the first event's state is kept: it is the state of the request wxLogin sends,
        // replayed later to aim a cancel at that request.
        appViewModel().events.observeForever { if (state == null) state = it["state"] }
        bridge.wxLogin()
        Backend.await { lastJs().contains("wx") }
        assertTrue(lastJs(), lastJs().startsWith("loginResult(\"{\\\"type\\\":\\\"wx\\\",\\\"success\\\":true"))
        // The successful wx login leaves one bind record on user 10001.
        assertEquals(1, Backend.server.user("10001").getAsJsonObject("records").getAsJsonArray("bindWechatInfo").size())

        // Another request's answer is ignored; the user cancelling this one is reported.
        appViewModel().events.value = mapOf("state" to "another", "code" to "wxcode_1", "errorCode" to 0)
        // The earlier event with a different state changes nothing; this one, with the matching
        // state and errorCode -2, is reported as a failure with errorMsg 用户取消.
        appViewModel().events.value = mapOf("state" to state, "code" to null, "errorCode" to -2)
        assertTrue(lastJs(), lastJs().contains("\\\"success\\\":false,\\\"errorCode\\\":\\\"-2\\\",\\\"errorMsg\\\":\\\"用户取消\\\""))
    }

    @Test
    fun zfbLoginDeliversItsResultToThePage() {
        bridge.zfbLogin()
        Backend.await { lastJs().contains("zfb") }
        assertTrue(lastJs(), lastJs().contains("\\\"type\\\":\\\"zfb\\\",\\\"success\\\":true"))
        val bind = Backend.server.user("10001").getAsJsonObject("records").getAsJsonArray("bindAlipayInfo")[0].asJsonObject
        assertEquals("208810001", bind["user_id"].asString)
    }

    @Test
    fun loginResultForNativeClosesThePageWithOk() {
        bridge.loginResultForNative()
        // Idling runs any main-thread work the call queued, so the finish and result are in place
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.get().isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page.get()).resultCode)
    }
}
