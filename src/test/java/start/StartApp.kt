/*
 * Walks the app screen by screen in one loop. Each round sleeps 5 ms of real time so OkHttp
 * answers can arrive, then advances the main looper 100 ms. It answers any new dialog fragment,
 * records a splash ad once, and follows the next started activity by destroying the current screen
 * and building the named class from the intent. seen holds each dialog view and ad view already
 * handled, so nothing is printed or answered twice, and shots numbers the saved images in order.
 */
package start

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.garrilix.common.app.AppEnvironment
import com.garrilix.splash.R
import com.garrilix.splash.activity.AgreementActivity
import com.garrilix.splash.activity.HomeSplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import server.BackendServer
import java.io.File
import java.time.Duration

/**
 * The start command (README): runs the app from its launcher under Robolectric with the backend
 * stand-in, and acts only as a user would. Each screen that comes up is printed (its class and
 * visible texts) and saved as target/screens/NN-Name.png. Arguments (system properties):
 * start.agree (true: agree, false: disagree) and start.mode (the backend's KEY_TO_MAIN_ACTIVITY).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    /**
     * This server is started in run and stopped after the loop, separately from the one shared by
     * the tests.
     */
    private val server = BackendServer(File("stubs/server/backend.json"))
    private var shots = 0

    @Test
    fun run() {
        // Port 0 lets the system pick a free port; the base URL is set before any screen is built,
        // so the app's client uses it.
        val port = server.start(0)
        System.setProperty("api.base.url", "http://127.0.0.1:$port/")
        // start.mode defaults to 1 and is written into the backend's config before the splash
        // first asks for it.
        server.state().getAsJsonObject("config").addProperty("to_main_activity", System.getProperty("start.mode", "1").toInt())
        var screen: ActivityController<out Activity> = Robolectric.buildActivity(HomeSplashActivity::class.java).setup()
        show(screen.get())
        val seen = mutableSetOf<View>()
        // 600 rounds give 60 s of clock and at least 3 s of real time.
        repeat(600) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val activity = screen.get()
            (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filterIsInstance<DialogFragment>()?.forEach { dialog ->
                val view = dialog.view ?: return@forEach
                if (seen.add(view)) {
                    show(activity, view, dialog.javaClass.simpleName)
                    // Only AgreementActivity is expected to show a dialog fragment here; the cast
                    // requires it.
                    answer(activity as AgreementActivity, view)
                }
            }
            if (activity is HomeSplashActivity) {
                val ad = activity.findViewById<ViewGroup>(R.id.ad_splash_content)
                if (ad.childCount > 0 && seen.add(ad.getChildAt(0))) show(activity, activity.window.decorView, "HomeSplashActivity (splash ad)")
            }
            val intent = shadowOf(activity).nextStartedActivity ?: return@repeat
            // Intents without a component name no class to build, so they are passed over.
            if (intent.component == null) return@repeat
            screen.pause().stop().destroy()
            @Suppress("UNCHECKED_CAST")
            screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
            show(screen.get())
        }
        server.stop()
    }

    /** The user's answer to the agreement, then to the system's permission prompt. */
    private fun answer(activity: AgreementActivity, dialog: View) {
        val agree = System.getProperty("start.agree", "true").toBoolean()
        println(">> the user taps " + if (agree) "agree" else "disagree")
        dialog.findViewById<View>(if (agree) R.id.tv_agree else R.id.tv_disagree).performClick()
        if (!agree) return
        val permissions = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        println(">> the user allows the permissions")
        // Drops the activity the tap already started, as in SplashFlowTest, so the loop follows
        // only the screen that comes after the answer.
        shadowOf(activity).nextStartedActivity
        shadowOf(AppEnvironment.instance).grantPermissions(*permissions)
        // No system prompt appears under Robolectric, so both grants go straight to the handler
        // with request code 1000.
        activity.onRequestPermissionsResult(1000, permissions, IntArray(2) { PackageManager.PERMISSION_GRANTED })
    }

    private fun show(activity: Activity, root: View = activity.window.decorView, name: String = activity.javaClass.simpleName) {
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            // A view that is not visible is skipped together with all of its children.
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is WebView) texts += "[web page " + view.url + "]"
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root)
        println("== screen: $name" + (if (activity.isFinishing) " (finishing)" else ""))
        texts.forEach { println("   $it") }
        // A root that has not been laid out has width and height 0, so a 1080x1920 bitmap is used
        // instead.
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The class runs in NATIVE graphics mode, so drawing gives real pixels in the bitmap.
        root.draw(Canvas(bitmap))
        // The name is cut at its first space; for example, the third shot named
        // "HomeSplashActivity (splash ad)" is saved as 03-HomeSplashActivity.png.
        val file = File("target/screens/%02d-%s.png".format(++shots, name.substringBefore(' ')))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   saved ${file.path}")
    }
}
