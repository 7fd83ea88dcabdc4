/*
 * Package-private handler for the camera permission dialog; any click forwards to onCancelled of
 * its PermissionDecision, ignoring which button was pressed.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.permission.PermissionDecision;

final class CameraRetryListener implements DialogInterface.OnClickListener {

    private final PermissionDecision session;

    CameraRetryListener(PermissionDecision session) {
        this.session = session;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        session.onCancelled();
    }
}
