/*
 * Shows a loading dialog with its own layout at the bottom centre of the screen, without taking
 * input focus from the window behind it.
 */
package com.brivalio.vip.show.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.brivalio.v.show.R

class UnlockLoadingDialog(context: Context) : Dialog(context, R.style.transparentDialog)  {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_unlock_loading)

        // Key input stays with the window behind, and touches outside the dialog reach it.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        // Changed attributes take effect only once they are assigned back to the window.
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        window?.attributes=params

    }
}
