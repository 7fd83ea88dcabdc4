/*
 * Dialog button listener that, on any click, forwards to the wrapped PermissionDecision by calling
 * onConfirmed; the dialog and the button index are not read.
 */
package com.calbevex.easytouch.module.theme.apply;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.permission.PermissionDecision;

final class CancelClickListener implements DialogInterface.OnClickListener {
    private final PermissionDecision callback;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onConfirmed();
    }

    CancelClickListener(PermissionDecision callback) {
        this.callback = callback;
    }
}
