/*
 * Dialog button handler that forwards the click to the held PermissionDecision by calling
 * onConfirmed. PermissionRationale pairs it with RetryClickListener on the permission info dialog.
 */
package com.calbevex.easytouch.module.function.screenshot;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.permission.PermissionDecision;

final class OkClickListener implements DialogInterface.OnClickListener {
    private final PermissionDecision dialog;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.onConfirmed();
    }

    OkClickListener(PermissionDecision permissionDecision) {
        this.dialog = permissionDecision;
    }
}
