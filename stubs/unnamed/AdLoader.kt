package unnamed

import android.app.Activity
import com.garrilix.common.bean.RewardVideoParam
import com.garrilix.common.event.DpRewardEvent
import org.greenrobot.eventbus.EventBus

/**
 * Stand-in for the app's ad loader over the Bytedance ad SDK: a reward video plays at once and
 * its reward is posted for the video's position with the ad's ecpm.
 */
object AdLoader {
    private const val ECPM = "1.25"

    fun loadRewardVideo(activity: Activity, param: RewardVideoParam) {
        EventBus.getDefault().post(DpRewardEvent(param.position, ECPM))
    }
}
