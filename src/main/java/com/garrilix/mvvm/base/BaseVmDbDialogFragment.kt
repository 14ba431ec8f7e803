/*
 * Base dialog fragment. onCreateView sets cancelability and inflates the binding. onViewCreated
 * binds it to the view lifecycle, gets the view model and runs initView, then createObserver.
 * onStart hides the window on the first start, so a subclass must show it later. The closing flag
 * separates a real close (dismissDialog or cancel) from a plain hide: onDismiss reaches
 * DialogFragment only after one of those.
 */
package com.garrilix.mvvm.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import me.hgj.jetpackmvvm.ext.getVmClazz

/**
 * A dialog screen with data binding and a view model (named by the first type argument). Its
 * window stays hidden when it first starts; the screen shows it once its data has arrived.
 */
abstract class BaseVmDbDialogFragment<VM : ViewModel, DB : ViewDataBinding> : DialogFragment() {

    lateinit var mViewModel: VM
    lateinit var mDatabind: DB
    private var firstStart = true

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun createObserver() {}

    /** Whether a tap outside or back closes the dialog. */
    open fun isCancelableInner() = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = isCancelableInner()
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDatabind.lifecycleOwner = viewLifecycleOwner
        mViewModel = ViewModelProvider(this).get(getVmClazz(this))
        initView(savedInstanceState)
        createObserver()
    }

    override fun onStart() {
        super.onStart()
        if (firstStart) {
            firstStart = false
            // Only the first start hides the window; later starts leave it as it is.
            dialog?.hide()
        }
    }

    private var closing = false

    /** Closes the dialog; args is what the closing hands on (nothing by default). */
    open fun dismissDialog(args: Any? = null) {
        // Set before dismissing so that onDismiss lets this dismissal through.
        closing = true
        dismissAllowingStateLoss()
    }

    override fun onCancel(dialog: DialogInterface) {
        closing = true
        super.onCancel(dialog)
    }

    /**
     * Dismissing the window only hides it (the screen hides it while a verification runs); the
     * screen ends when it is closed or cancelled.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (closing) super.onDismiss(dialog)
    }

    /**
     * Parsed as (activity check ?: true) || !isAdded || isDetached, so with no activity the result
     * is true.
     */
    fun isFragmentDestroy(): Boolean = activity?.let { it.isFinishing || it.isDestroyed } ?: true || !isAdded || isDetached

    fun isShowing(): Boolean = dialog?.isShowing == true
}
