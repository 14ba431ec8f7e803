/*
 * Reads and writes the popup flag in AppEnvironment's companion, so both sides always see the same
 * value.
 */
package com.garrilix.common.manager

import com.garrilix.common.app.AppEnvironment

/** Whether a full-screen popup is on screen, kept by the app environment. */
object AppStateManager {
    fun current(): Boolean = AppEnvironment.popupShowing

    fun update(showing: Boolean) = AppEnvironment.setPopupShowing(showing)
}
