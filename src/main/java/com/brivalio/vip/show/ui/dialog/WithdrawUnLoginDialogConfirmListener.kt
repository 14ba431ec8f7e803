package com.brivalio.vip.show.ui.dialog

import android.view.View
import com.garrilix.common.app.AppEnvironment
import com.garrilix.common.helper.ToastHelper
import com.brivalio.v.show.databinding.DialogWithdrawUnLoginBinding
import unnamed.ClickTrace
import unnamed.EventTracker

class WithdrawUnLoginDialogConfirmListener(
    private val binding: DialogWithdrawUnLoginBinding,
    private val dialog: WithdrawUnLoginDialog
) : View.OnClickListener {
    @ClickTrace
    override fun onClick(it: View) {
        // Reads the checkbox itself at click time. Without consent nothing is tracked, the
        // callback is not invoked and the dialog stays open.
        if (!binding.cbAgree.isChecked) {
            ToastHelper.showToast("请先勾选同意协议")
            return
        }
        EventTracker.getInstance()
            .onEvent(
                AppEnvironment,
                if (dialog.type == 1) "wechatpayfail_popup_click" else "loginpopup_click"
            )

        // 1 表示用户确认登录
        dialog.callback
            .invoke(1)
        // The callback runs before dismissal, and 1 is sent only from this path.
        dialog.ᒌ()
    }
}
