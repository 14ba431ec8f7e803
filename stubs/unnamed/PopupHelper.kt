/*
 * The withdraw popup only logs; the red-paper popup posts tokens from the activity's identity hash
 * on the main looper.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.garrilix.common.app.appViewModel
import com.garrilix.common.model.videoshow.YiDunAuthModel

/**
 * Stand-in for the YiDun one-click phone auth (the SDK and the carriers are not here). The
 * withdraw popup only pre-checks the number; the red-paper popup is the auth itself: the user
 * approves at once and the token pair comes back through appViewModel().yiDunAuth.
 */
class PopupHelper private constructor() {
    companion object {
        private val instance = PopupHelper()

        fun getInstance() = instance
    }

    fun showWithdrawPopup(activity: Activity, withButton: Boolean) {
        Log.d("PopupHelper", "pre-check ${activity.javaClass.simpleName} button=$withButton")
    }

    fun showRedPaperPopup(activity: Activity) {
        val id = Integer.toHexString(System.identityHashCode(activity))
        Handler(Looper.getMainLooper()).post { appViewModel().yiDunAuth.value = YiDunAuthModel("yd_$id", "ydat_$id") }
    }
}
