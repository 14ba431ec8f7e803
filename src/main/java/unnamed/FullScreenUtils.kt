/*
 * Makes a dialog window fill the screen and turns the activity's status or navigation bar
 * transparent through ImmersionBar, each by a separate call.
 */
package unnamed

import android.app.Activity
import android.view.Window
import android.view.WindowManager
import com.gyf.immersionbar.ImmersionBar

/** Full-screen dialog windows over transparent system bars. */
object FullScreenUtils {
    fun applyWindow(window: Window?) {
        // A null window is skipped; width and height both become MATCH_PARENT.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    fun applyStatusBar(activity: Activity) {
        ImmersionBar.with(activity).transparentStatusBar().init()
    }

    fun applyNavigationBar(activity: Activity?) {
        activity ?: return
        ImmersionBar.with(activity).transparentNavigationBar().init()
    }
}
