/*
 * Sets the shared popup-showing flag in AppEnvironment to true once a full-screen popup is shown,
 * and clears it before the dismiss handling runs.
 */
package com.common.withdraw.dialog

import android.content.Context
import com.garrilix.common.app.AppEnvironment
import com.lxj.xpopup.impl.FullScreenPopupView

open class BaseFullPopupView(context: Context) : FullScreenPopupView(context) {

    override fun onShow() {
        super.onShow()
        AppEnvironment.setPopupShowing(true)
    }

    override fun onDismiss() {
        AppEnvironment.setPopupShowing(false)
        super.onDismiss()
    }
}
