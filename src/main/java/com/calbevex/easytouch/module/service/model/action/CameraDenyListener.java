/*
 * Package-private handler for the camera permission dialog; any click forwards to onConfirmed of
 * its PermissionDecision, ignoring which button was pressed.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.permission.PermissionDecision;

final class CameraDenyListener implements DialogInterface.OnClickListener {

    private final PermissionDecision session;

    CameraDenyListener(PermissionDecision session) {
        this.session = session;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        session.onConfirmed();
    }

}
