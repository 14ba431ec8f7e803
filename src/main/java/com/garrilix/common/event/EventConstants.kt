/*
 * Holds one ad event's fields together with the constants the ad and reward code share: callback
 * types, reward-video positions and WeChat bind tags.
 */
package com.garrilix.common.event

/**
 * An ad event (show, which ad, its type, extra data) and the app's reward types and positions.
 */
class EventConstants(val show: Boolean, val source: String, val adType: Int, val extra: String) {
    companion object {
        const val AD_TYPE_DEFAULT = 0

        // Reward-video callback types beside the literal ones in RewardVideoAdManager.
        const val DRAMA_WIN_CASH = 7000
        const val TYPE_DRAMA_CASH_PROGRESS = 7001

        // Positions of the reward videos.
        const val DAILY_TASK_REDPACKET = 1080
        const val NEW_USER_REDPACKET = 1081
        const val HOME_WHEEL_REDPACKET = 1082
        const val HOME_YUANBAO_REDPACKET = 1083
        const val DAILY_TASK_YUANBAO = 1084
        const val REDPACKET_WITHDRAW_POPUP = 1085
        const val YUANBAO_WITHDRAW_POPUP = 1086
        const val VIP_DRAMA_UNLOCK_VIDEO = 1093
        const val DRAW_OUT_TASK = 1094

        /** Wallet reward videos: unlock a tier, the withdraw-task video, a plain ad. */
        const val EVENT_UNLOCK_AD = 1095
        /**
         * An alias rather than a new position: it equals DRAW_OUT_TASK, so a check on either value
         * matches both.
         */
        const val EVENT_VIDEO_WATCHED = DRAW_OUT_TASK
        const val EVENT_SHOW_AD = 1096

        /** Rewards reported by the app's ad layer. */
        const val DP_REWARD = 1

        /** The tag of a WeChat bind started from the nine-grid lottery. */
        const val NINE_LOTTERY = 1002

        /** The tag of a WeChat bind started from the login popup. */
        const val BIND_TAG = 1001
    }
}
