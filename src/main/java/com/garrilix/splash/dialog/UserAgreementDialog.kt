/*
 * Non-cancelable dialog that shows the texts of an AgreementBean and reports the user's choice to
 * an optional listener. The bean must be supplied through show(manager, tag, agreement), because
 * onCreateView reads it when the view is built.
 */
package com.garrilix.splash.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.garrilix.common.bean.AgreementBean
import com.garrilix.splash.R
import unnamed.AgreementDialogListener

/**
 * Shows the user agreement; the user must agree or disagree to go on.
 */
class UserAgreementDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = UserAgreementDialog()
    }

    /**
     * Holds an empty bean until show replaces it before the dialog is added.
     */
    private var agreement = AgreementBean()
    private var listener: AgreementDialogListener? = null

    fun show(manager: FragmentManager, tag: String, agreement: AgreementBean) {
        this.agreement = agreement
        show(manager, tag)
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun setListener(listener: AgreementDialogListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back and outside taps cannot close it, so only the two buttons can.
        isCancelable = false
        val view = inflater.inflate(R.layout.dialog_user_agreement, container, false)
        view.findViewById<TextView>(R.id.tv_title).text = agreement.title
        view.findViewById<TextView>(R.id.tv_content).text = agreement.content
        view.findViewById<TextView>(R.id.tv_agree).apply {
            text = agreement.agree
            // dismiss runs first, so the listener is called with the dialog already closing. With
            // no listener set, the tap only closes the dialog.
            setOnClickListener { dismiss(); listener?.onAgree() }
        }
        view.findViewById<TextView>(R.id.tv_disagree).apply {
            text = agreement.disagree
            setOnClickListener { dismiss(); listener?.onDisagree() }
        }
        return view
    }
}
