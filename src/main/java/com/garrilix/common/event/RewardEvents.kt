/*
 * Declares the payload classes a finished reward video posts on EventBus; subscribers pick them by
 * class, and each carries the position, type, amount or task id its listeners read.
 */
package com.garrilix.common.event

// The EventBus payloads a finished reward video posts (RewardVideoAdManager.dispatchEvent).

class CloseAppRedEnvelopeEvent

class RewardPositionEvent(val position: Int)

class RewardActionEvent @JvmOverloads constructor(val type: Int, val position: Int, val more: String? = null) {
    companion object {
        const val ACTION_SHOW = 4000
    }
}

class RewardAmountEvent(val position: Int, val type: Int, val amount: String)

class RewardTaskEvent(val taskId: String, val position: Int, val more: String?)

class RewardVideoCompleteEvent(val complete: Boolean)

/** A reward ad finished at position, with the ad's ecpm. */
class DpRewardEvent(val position: Int, val adEcpm: String)

/** WeChat answered a bind request (tag) with an auth code. */
class WxBindEvent(val code: String, val tag: String?)

/** A reward video of callback type finished at position eventCode, from the app's ad layer (source). */
class RewardEvent(val type: Int, val eventCode: Int, val source: Int = EventConstants.DP_REWARD)
