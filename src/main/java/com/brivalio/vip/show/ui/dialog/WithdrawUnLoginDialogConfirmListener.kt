/*
 * Handles the confirm button. onClick builds a join point and hands the call to the click aspect's
 * around advice, while the real work sits in handleClick, which the companion's handleClick
 * forwards to. handleClick shows a toast and stops until the agreement box is checked. Otherwise
 * it logs a click event by type, reports 1 to the callback and dismisses.
 */
package com.brivalio.vip.show.ui.dialog

import android.view.View
import com.garrilix.common.app.AppEnvironment
import com.garrilix.common.helper.ToastHelper
import com.brivalio.v.show.databinding.DialogWithdrawUnLoginBinding
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import unnamed.AspectExecutor
import unnamed.ClickTrace
import unnamed.EventTracker

class WithdrawUnLoginDialogConfirmListener(
    private val binding: DialogWithdrawUnLoginBinding,
    private val dialog: WithdrawUnLoginDialog
) : View.OnClickListener {
    companion object {
        /**
         * Built once per class and reused by every click as the static description of onClick for
         * the join point.
         */
        private val onClickPart = Factory("WithdrawUnLoginDialogConfirmListener.kt", WithdrawUnLoginDialogConfirmListener::class.java).let {
            it.makeSJP("method-execution", it.makeMethodSig("1", "onClick", "com.brivalio.vip.show.ui.dialog.WithdrawUnLoginDialogConfirmListener",
                "android.view.View", "it", "", "void"), 13)
        }

        /**
         * Forwards straight to the instance's handleClick with the clicked view.
         */
        fun handleClick(listener: WithdrawUnLoginDialogConfirmListener, view: View, joinPoint: JoinPoint) = listener.handleClick(view)
    }

    /** The click runs through the click aspect. */
    override fun onClick(it: View) {
        val joinPoint = Factory.makeJP(onClickPart, this, this, it)
        AspectExecutor.aspectOf().aroundClick(WithdrawUnLoginClickClosure(arrayOf(this, it, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    @ClickTrace
    fun handleClick(view: View) {
        // An unchecked box stops here with no event and no callback, leaving the dialog open.
        if (!binding.cbAgree.isChecked) {
            ToastHelper.show("请先勾选同意协议")
            return
        }
        EventTracker.getInstance()
            .onEvent(
                AppEnvironment.instance,
                if (dialog.type == 1) "wechatpayfail_popup_click" else "loginpopup_click"
            )

        // 1 表示用户确认登录
        dialog.callback
            .invoke(1)
        dialog.dismiss()
    }
}
