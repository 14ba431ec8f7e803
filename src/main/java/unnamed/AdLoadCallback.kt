/*
 * Open callback bound to one RewardVideoAdManager. Subclasses override the ad hooks, and onReward
 * forwards the manager's type, position and taskId.
 */
package unnamed

import com.garrilix.common.app.AppEnvironment
import com.garrilix.common.event.ContinueEvent
import com.garrilix.common.event.RewardEvent
import org.greenrobot.eventbus.EventBus

/**
 * Routes a reward ad's outcome into its RewardVideoAdManager: the app counts a reward video as
 * playing from its show, and the reward is dispatched for the manager's type and position.
 */
open class AdLoadCallback(val manager: RewardVideoAdManager) {

    open fun onAdShow() {
        AppEnvironment.instance.isRewardPlaying = true
    }

    /** The reward is dispatched, then the flow that asked for the ad at this position goes on. */
    open fun onReward() {
        // The manager's own dispatch runs before either EventBus post, and RewardEvent is posted
        // before ContinueEvent.
        manager.dispatchEvent(manager.type, manager.position, manager.taskId, null)
        EventBus.getDefault().post(RewardEvent(manager.type, manager.position))
        EventBus.getDefault().post(ContinueEvent(manager.position))
    }

    open fun onAdClose() {}

    /** The ad could not be played. */
    open fun onAdFail() {}
}
