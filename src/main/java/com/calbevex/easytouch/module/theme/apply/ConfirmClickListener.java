/*
 * Dialog button listener that, on any click, forwards to the wrapped PermissionDecision by calling
 * onCancelled; the dialog and the button index are not read.
 */
package com.calbevex.easytouch.module.theme.apply;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.permission.PermissionDecision;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final PermissionDecision callback;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onCancelled();
    }

    ConfirmClickListener(PermissionDecision callback) {
        this.callback = callback;
    }
}
