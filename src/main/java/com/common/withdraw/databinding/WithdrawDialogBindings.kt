/*
 * Hand-written bindings for the withdraw dialogs. Each takes the inflated root, looks its views up
 * by id once in the constructor and exposes them as non-null properties.
 */
package com.common.withdraw.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.common.withdraw.R
import com.garrilix.common.binding.SimpleBinding

/**
 * The pay-type chooser has two options, each with a content view, plus close and confirm. Because
 * the properties are non-null, a layout missing any of these ids makes construction throw.
 */
class DialogWithdrawSelectPayTypeCommonBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root) {
    val closeView: View = root.findViewById(R.id.closeView)
    val payTypeOne: View = root.findViewById(R.id.payTypeOne)
    val payTypeTwo: View = root.findViewById(R.id.payTypeTwo)
    val payTypeOneContent: View = root.findViewById(R.id.payTypeOneContent)
    val payTypeTwoContent: View = root.findViewById(R.id.payTypeTwoContent)
    val confirmButton: View = root.findViewById(R.id.confirmButton)
}

/**
 * Holds the success dialog's amount, pay-type, content and title texts, plus its close and confirm
 * views; payTypeIcon is typed as a TextView.
 */
class DialogWithdrawSuccessNewBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root) {
    val amountText: TextView = root.findViewById(R.id.amountText)
    val payTypeIcon: TextView = root.findViewById(R.id.payTypeIcon)
    val contentText: TextView = root.findViewById(R.id.contentText)
    val titleText: TextView = root.findViewById(R.id.titleText)
    val closeView: View = root.findViewById(R.id.closeView)
    val confirmView: View = root.findViewById(R.id.confirmView)
}

/**
 * Holds the tip dialog's title, message and its two buttons.
 */
class DialogWithdrawTipBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root) {
    val titleText: TextView = root.findViewById(R.id.titleText)
    val messageText: TextView = root.findViewById(R.id.messageText)
    val cancelButton: View = root.findViewById(R.id.cancelButton)
    val confirmButton: View = root.findViewById(R.id.confirmButton)
}
