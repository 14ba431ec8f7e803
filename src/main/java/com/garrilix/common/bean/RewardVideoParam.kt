/*
 * Mutable holder whose position and type both stay 0 until set.
 */
package com.garrilix.common.bean

/** A reward video to play: its position and callback type. */
class RewardVideoParam {
    var position = 0
    var type = 0
}
