/*
 * A binding that adds nothing of its own; its constructor passes the component and root view
 * unchanged to SimpleBinding.
 */
package com.garrilix.splash.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.common.binding.SimpleBinding;

public class DialogNewUserRedPacketBindingImpl extends SimpleBinding {
    public DialogNewUserRedPacketBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
