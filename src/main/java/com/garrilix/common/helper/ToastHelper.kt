/*
 * Shows a short toast on the application context; a null message shows an empty one.
 */
package com.garrilix.common.helper

import android.widget.Toast
import com.garrilix.common.app.AppEnvironment

object ToastHelper {
    @JvmStatic
    fun show(msg: String?) {
        Toast.makeText(AppEnvironment.instance, msg ?: "", Toast.LENGTH_SHORT).show()
    }
}
