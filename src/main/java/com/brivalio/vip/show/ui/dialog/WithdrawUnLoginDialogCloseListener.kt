/*
 * Handles the close button by logging a close event named by the dialog type, then reporting 0 to
 * the dialog's callback before dismissing it.
 */
package com.brivalio.vip.show.ui.dialog

import android.view.View
import com.garrilix.common.app.AppEnvironment
import unnamed.ClickTrace
import unnamed.EventTracker

class WithdrawUnLoginDialogCloseListener(
    private val dialog: WithdrawUnLoginDialog,
) : View.OnClickListener {
    @ClickTrace
    override fun onClick(view: View) {
        EventTracker.getInstance()
            .onEvent(AppEnvironment.instance, if (dialog.type == 1) "wechatpayfail_popup_close" else "loginpopup_close")

        // 0 表示用户关闭弹窗
        dialog.callback
            .invoke(0)
        dialog.dismiss()
    }
}
