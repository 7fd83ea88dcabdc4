/*
 * Dialog button handler that, on any click, forwards to onCancelled of the PermissionDecision it
 * was built with, whichever button or dialog fired it.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.permission.PermissionDecision;

public final class CallRetryListener implements DialogInterface.OnClickListener {

    private final PermissionDecision session;

    public CallRetryListener(PermissionDecision session) {
        this.session = session;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        session.onCancelled();
    }
}
