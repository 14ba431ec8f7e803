/*
 * A plain AlertDialog whose only addition is setting cancelable at construction; the title,
 * message and buttons come from the caller.
 */
package com.garrilix.common.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The dialog that asks for verification before a big withdrawal; its content is set by the caller.
 */
public class VerifyDialog extends AlertDialog {
    public VerifyDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
    }
}
