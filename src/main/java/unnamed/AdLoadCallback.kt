package unnamed

import com.garrilix.common.app.AppEnvironment

/**
 * Routes a reward ad's outcome into its RewardVideoAdManager: the app counts a reward video as
 * playing from its show, and the reward is dispatched for the manager's type and position.
 */
open class AdLoadCallback(private val manager: RewardVideoAdManager) {

    open fun onAdShow() {
        AppEnvironment.instance.isRewardPlaying = true
    }

    open fun onReward() {
        manager.dispatchEvent(manager.type, manager.position, manager.taskId, null)
    }

    open fun onAdClose() {}
}
