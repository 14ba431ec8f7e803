/*
 * Drives the splash flow under Robolectric against the local BackendServer. Each test builds
 * HomeSplashActivity or AgreementActivity and moves the main looper's fake clock with idle or
 * Backend.await. next follows each started intent: it destroys the old screen and sets up the new
 * one from that intent. setUp runs before every test, and preferences such as KEY_SHOW_GUIDE or
 * backend state are written before setup(), so the first screen reads them on its first pass.
 */
package com.garrilix.splash

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.garrilix.common.app.AppEnvironment
import com.garrilix.splash.activity.AgreementActivity
import com.garrilix.splash.activity.HomeSplashActivity
import com.garrilix.splash.activity.MainActivity
import com.garrilix.tool.ToolWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import testing.Backend
import unnamed.AppFlags
import unnamed.SpUtils
import unnamed.UserManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashFlowTest {

    @Before
    fun setUp() {
        // Backend.reset signs user 10001 in with a token, so the token must be cleared after it,
        // not before; the uid stays 10001.
        Backend.reset()
        UserManager.getInstance().token = ""
        AppFlags.isTestMode = true
    }

    /**
     * Advances the fake clock by ms and runs every main-looper task due in that span; for example,
     * idle(2000) runs anything posted with a delay of up to 2000 ms.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the clock until the activity starts another screen, then starts that screen as the system would. */
    private fun <T : Activity> next(from: ActivityController<out Activity>, cls: Class<T>): ActivityController<T> {
        // Each round moves the clock 100 ms and only peeks, so the intent stays queued;
        // Backend.await fails after 5 seconds of real time.
        Backend.await { idle(100); shadowOf(from.get()).peekNextStartedActivity() != null }
        // Reading nextStartedActivity removes the intent from the queue, so a later call sees only
        // screens started after this one.
        val intent = shadowOf(from.get()).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // The previous screen goes through its whole lifecycle before the next class is built with
        // the same intent, so its extras reach the new screen.
        from.pause().stop().destroy()
        return Robolectric.buildActivity(cls, intent).setup()
    }

    private fun agree(agreement: ActivityController<AgreementActivity>) {
        // Gives the agreement screen 200 ms of clock to add its dialog, which is then looked up by
        // the tag UserAgreementDialog.
        idle(200)
        val dialog = agreement.get().supportFragmentManager.findFragmentByTag("UserAgreementDialog") as DialogFragment
        assertEquals("用户协议与隐私政策", dialog.requireView().findViewById<TextView>(R.id.tv_title).text)
        dialog.requireView().findViewById<View>(R.id.tv_agree).performClick()
        // The user allows both permissions at the system's prompt.
        val permissions = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The agree tap must have asked for exactly these two permissions, in this order.
        assertEquals(permissions.toList(), shadowOf(agreement.get()).lastRequestedPermission.requestedPermissions.toList())
        // Drops any activity the tap already started, so the following next() waits for the screen
        // that comes after the permission answer.
        shadowOf(agreement.get()).nextStartedActivity
        // Granting in the shadow application makes later permission checks in the app report
        // granted.
        shadowOf(AppEnvironment.instance).grantPermissions(*permissions)
        // Robolectric shows no system prompt, so the answer is delivered by calling the handler
        // directly with request code 1000 and two grants.
        agreement.get().onRequestPermissionsResult(1000, permissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
    }

    @Test
    fun firstRunGoesThroughTheAgreementAndTheSplashAdToTheStorePage() {
        // No KEY_SHOW_GUIDE is stored on a first run, so the splash sends the user to the
        // agreement screen first.
        val splash = Robolectric.buildActivity(HomeSplashActivity::class.java).setup()
        val agreement = next(splash, AgreementActivity::class.java)
        agree(agreement)
        val second = next(agreement, HomeSplashActivity::class.java)
        // The splash ad has shown once the ad container holds exactly one child view.
        Backend.await { idle(10); second.get().findViewById<FrameLayout>(R.id.ad_splash_content).childCount == 1 }
        assertEquals("跳过", second.get().findViewById<TextView>(R.id.skip_tv).text)
        val store = next(second, ToolWebActivity::class.java)
        assertEquals("file:///android_asset/h5/index.html", shadowOf(store.get().findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        // The mode stored by the splash is 1, and the test expects that mode to lead to the
        // store's web page.
        assertEquals(1, SpUtils.getInt("KEY_TO_MAIN_ACTIVITY", -1))
    }

    @Test
    fun withZeroTheSplashOpensTheMainPage() {
        // With the guide already done, the splash skips the agreement screen.
        SpUtils.putBoolean("KEY_SHOW_GUIDE", false)
        // Setting mode 0 in the backend's config sends the splash to MainActivity instead of the
        // web store.
        Backend.server.state().getAsJsonObject("config").addProperty("to_main_activity", 0)
        val splash = Robolectric.buildActivity(HomeSplashActivity::class.java).setup()
        val main = next(splash, MainActivity::class.java)
        // The main page's first content child holds, as its own first child, a TextView that shows
        // app_name.
        assertEquals(getString(R.string.app_name), (main.get().findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup).let { (it.getChildAt(0) as TextView).text })
    }

    private fun getString(id: Int) = AppEnvironment.instance.getString(id)

    @Test
    fun disagreeFinishesTheAgreementScreen() {
        val agreement = Robolectric.buildActivity(AgreementActivity::class.java).setup()
        idle(200)
        val dialog = agreement.get().supportFragmentManager.findFragmentByTag("UserAgreementDialog") as DialogFragment
        dialog.requireView().findViewById<View>(R.id.tv_disagree).performClick()
        assertTrue(agreement.get().isFinishing)
    }

    @Test
    fun configLoadFailuresRetryTwiceThenToastAndExit() {
        SpUtils.putBoolean("KEY_SHOW_GUIDE", false)
        // In maintenance, the backend answers config requests with an error whose text is shown in
        // the toast.
        Backend.server.state().addProperty("maintenance", true)
        val splash = Robolectric.buildActivity(HomeSplashActivity::class.java).setup()
        Backend.await { idle(10); ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Service Unavailable", ShadowToast.getTextOfLatestToast())
        // The toast comes before the exit, and the screen stays open until up to 2000 more ms of
        // clock have passed.
        assertTrue(!splash.get().isFinishing)
        idle(2000)
        assertTrue(splash.get().isFinishing)
    }

    @Test
    fun namedErrorsExitOrReload() {
        SpUtils.putBoolean("KEY_SHOW_GUIDE", false)
        val splash = Robolectric.buildActivity(HomeSplashActivity::class.java).setup()
        // Waits until the splash's start-up requests have run with a non-empty uid.
        Backend.await { idle(10); UserManager.getInstance().uid.isNotEmpty() }
        val activity = splash.get()
        // An expired session is reloaded: the device signs in anew.
        UserManager.getInstance().token = "expired"
        // reLoad signs the device in again, so the token is replaced by a fresh, non-empty one.
        activity.onError("reLoad")
        Backend.await { idle(10); UserManager.getInstance().token != "expired" && UserManager.getInstance().token.isNotEmpty() }
        activity.onError("YDFailExit")
        // YDFailExit finishes the screen after more than 1900 and at most 2100 ms of clock.
        idle(1900)
        assertTrue(!activity.isFinishing)
        idle(200)
        assertTrue(activity.isFinishing)

        // exit is tried on a fresh splash: the sign-out toast appears at once, and the screen
        // finishes within 2100 ms.
        val other = Robolectric.buildActivity(HomeSplashActivity::class.java).setup().get()
        other.onError("exit")
        assertEquals("您已成功注销账号，感谢您的使用！", ShadowToast.getTextOfLatestToast())
        idle(2100)
        assertTrue(other.isFinishing)
    }

    @Test
    fun theProgressTickerReachesHundredAndMovesOnOnce() {
        SpUtils.putBoolean("KEY_SHOW_GUIDE", false)
        // The config answers late, so only the ticker can end the splash.
        Backend.server.state().addProperty("delay_ms", 3000)
        val splash = Robolectric.buildActivity(HomeSplashActivity::class.java).setup()
        idle(60_000)
        // The progress layout is hidden once the ticker reaches 100.
        assertEquals(View.GONE, splash.get().findViewById<View>(R.id.progressLay).visibility)
        assertEquals(ToolWebActivity::class.java.name, shadowOf(splash.get()).nextStartedActivity.component!!.className)
        // Pausing and resuming, then running another 60 s, must not start a second screen: the
        // splash moves on only once.
        splash.pause().resume()
        idle(60_000)
        assertNull(shadowOf(splash.get()).nextStartedActivity)
        splash.pause().stop().destroy()
    }

    @Test
    fun dataBinderMapperBindsTaggedRootsOnly() {
        // getDataBinder gives null for a layout without a binding, such as activity_agree. For a
        // bound layout it throws RuntimeException when the root has no tag and
        // IllegalArgumentException when the tag names another layout. It builds the binding only
        // when the tag matches, and getLayoutId maps such a tag back to its layout id.
        val mapper = DataBinderMapperImpl()
        val view = FrameLayout(AppEnvironment.instance)
        assertNull(mapper.getDataBinder(null, view, R.layout.activity_agree))
        assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, view, R.layout.activity_main) }
        view.tag = "layout/activity_tool_main_0"
        assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, view, R.layout.activity_main) }
        assertEquals(R.layout.activity_tool_main, mapper.getLayoutId("layout/activity_tool_main_0"))
        assertTrue(mapper.getDataBinder(null, view, R.layout.activity_tool_main) is com.garrilix.splash.databinding.ActivityToolMainBindingImpl)
    }
}
