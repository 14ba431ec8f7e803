/*
 * Base for bindings written without generated code: it declares no observed fields (the 0) to
 * ViewDataBinding and turns the binding hooks into no-ops. setVariable returns false, so a
 * subclass with no variables reports each one as unknown, and hasPendingBindings is always false.
 */
package com.garrilix.common.binding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * A hand-written binding: views are found once; a binding with variables overrides setVariable.
 */
abstract class SimpleBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun executeBindings() {}

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun invalidateAll() {}

    override fun hasPendingBindings(): Boolean = false
}
