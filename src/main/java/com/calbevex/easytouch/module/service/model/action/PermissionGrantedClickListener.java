/*
 * Dialog click listener that CameraAction passes first to the permission info dialog. Any click
 * settles the pending PermissionDecision through onCancelled, whatever button was pressed.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.permission.PermissionDecision;

final class PermissionGrantedClickListener implements DialogInterface.OnClickListener {
    private final PermissionDecision request;

    PermissionGrantedClickListener(PermissionDecision request) {
        this.request = request;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        request.onCancelled();
    }
}
