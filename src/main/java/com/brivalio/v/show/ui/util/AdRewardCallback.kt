/*
 * Both hooks do nothing by default, so a screen overrides only the ones it needs.
 */
package com.brivalio.v.show.ui.util

/** What a reward ad that unlocks something tells its screen. */
open class AdRewardCallback {
    open fun onUnlockFailed(code: Int) {}

    open fun onRewardGranted(id: Int, type: String) {}
}
