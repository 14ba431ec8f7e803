/*
 * Shows a centered popup in which the user picks one of two payment types, then reports the choice
 * through callback. onCreate binds the inflated layout and wires click listeners that share the
 * payType field. The two type rows switch the selection and the visible content, confirm reports
 * payType, and close reports 0.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawSelectPayTypeCommonBinding
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ClickCallback

/**
 * @file : WithdrawSelectPayTypeDialog- 选择提现方式
 */
@SuppressLint("ViewConstructor")
class WithdrawSelectPayTypeDialog(
    activity: Activity,
    dialogWidth: Double = 0.0,
    private val callback: ClickCallback<Int, Unit>
) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int =
        R.layout.dialog_withdraw_select_pay_type_common

    fun setChecked(checked: Boolean) {
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("jdoe", "onDestroy---")
    }

    override fun onDismiss() {
        super.onDismiss()
        Log.e("jdoe", "onDismiss---")
    }

    /**
     * Starts at 2 to match the second row, which is selected when the popup opens. Only the two
     * row listeners change it.
     */
    var payType = 2

    override fun onCreate() {
        super.onCreate()
        DataBindingUtil.bind<DialogWithdrawSelectPayTypeCommonBinding>(contentView)?.also { binding->
            binding.closeView.setOnClickListener {
                // Every listener calls dismiss before invoking callback, so the callback always
                // runs after the popup has been asked to close.
                dismiss()
                callback.invoke(0)
            }
            // Together these three lines leave payTypeTwo selected and payTypeOne unselected, so
            // the initial state agrees with payType = 2.
            binding.payTypeOne.isSelected = true
            binding.payTypeTwo.isSelected = true
            binding.payTypeOne.isSelected = false
            binding.payTypeTwoContent.visibility = View.VISIBLE
            binding.payTypeOne.setOnClickListener {
                payType = 1
                binding.payTypeOne.isSelected = true
                binding.payTypeTwo.isSelected = false
                binding.payTypeOneContent.visibility = View.VISIBLE
                binding.payTypeTwoContent.visibility = View.GONE
            }
            binding.payTypeTwo.setOnClickListener {
                payType = 2
                binding.payTypeTwo.isSelected = true
                binding.payTypeOne.isSelected = false
                binding.payTypeTwoContent.visibility = View.VISIBLE
                binding.payTypeOneContent.visibility = View.GONE
            }
            binding.confirmButton.setOnClickListener {
                // Confirm maps payType 2 to 2 and any other value to 1. Callers therefore receive
                // 0 for close and 1 or 2 for confirm.
                if (payType==2){
                    dismiss()
                    callback.invoke(2)
                }else{
                    dismiss()
                    callback.invoke(1)
                }
            }
        }
    }
}
