package com.garrilix.common.manager

import com.garrilix.common.app.AppEnvironment
import unnamed.LogUtils

/** The app's visible state: whether a popup is on screen, re-read when a dialog shows its data. */
object AppStateManager {
    private var popupShowing = false

    fun current(): Boolean = AppEnvironment.popupShowing

    fun update(showing: Boolean) {
        popupShowing = showing
        LogUtils.d("AppStateManager", "popup showing $showing")
    }
}
