/*
 * A binding with no fields of its own; the constructor passes the component and root view to
 * SimpleBinding.
 */
package com.garrilix.splash.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.common.binding.SimpleBinding;

public class ActivityMainBindingImpl extends SimpleBinding {
    public ActivityMainBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
