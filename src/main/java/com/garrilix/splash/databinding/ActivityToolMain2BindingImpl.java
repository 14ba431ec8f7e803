/*
 * A binding that adds nothing: its constructor hands the component and root view straight to
 * SimpleBinding.
 */
package com.garrilix.splash.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.common.binding.SimpleBinding;

public class ActivityToolMain2BindingImpl extends SimpleBinding {
    public ActivityToolMain2BindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
