package unnamed

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.brivalio.v.show.ui.util.AdRewardCallback
import com.garrilix.common.bean.RewardVideoParam
import com.garrilix.common.event.DpRewardEvent
import org.greenrobot.eventbus.EventBus

/**
 * Stand-in for the app's ad loader over the Bytedance ad SDK: a reward video plays at once and
 * its reward is posted for the video's position with the ad's ecpm, or handed to the callback;
 * a banner slot gets an empty view.
 */
object AdLoader {
    private const val ECPM = "1.25"

    fun loadRewardVideo(activity: Activity, param: RewardVideoParam) {
        EventBus.getDefault().post(DpRewardEvent(param.position, ECPM))
    }

    fun showAd(activity: Activity, name: String, callback: AdRewardCallback) {
        callback.onRewardGranted(name.hashCode(), "reward")
    }

    fun loadBanner(activity: Activity, container: FrameLayout?, params: AdParams) {
        container?.removeAllViews()
        container?.addView(View(activity))
    }
}
