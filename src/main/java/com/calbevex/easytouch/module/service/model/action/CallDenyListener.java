/*
 * Dialog button handler that, on any click, forwards to onConfirmed of the PermissionDecision it
 * was built with, whichever button or dialog fired it.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.permission.PermissionDecision;

public final class CallDenyListener implements DialogInterface.OnClickListener {

    private final PermissionDecision session;

    public CallDenyListener(PermissionDecision session) {
        this.session = session;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        session.onConfirmed();
    }
}
