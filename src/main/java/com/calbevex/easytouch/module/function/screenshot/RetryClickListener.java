/*
 * Dialog button handler that cancels the held PermissionDecision by calling onCancelled.
 * PermissionRationale passes it as the first listener of the permission info dialog.
 */
package com.calbevex.easytouch.module.function.screenshot;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.permission.PermissionDecision;

final class RetryClickListener implements DialogInterface.OnClickListener {
    private final PermissionDecision dialog;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.onCancelled();
    }

    RetryClickListener(PermissionDecision permissionDecision) {
        this.dialog = permissionDecision;
    }
}
