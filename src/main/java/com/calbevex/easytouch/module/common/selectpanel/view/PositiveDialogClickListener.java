/*
 * Dialog button handler that passes any click, whatever button index it reports, to the held
 * PermissionDecision's onConfirmed; it pairs with the negative-button listener.
 */
package com.calbevex.easytouch.module.common.selectpanel.view;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.permission.PermissionDecision;

final class PositiveDialogClickListener implements DialogInterface.OnClickListener {
    private final PermissionDecision helper;

    PositiveDialogClickListener(PermissionDecision helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        helper.onConfirmed();
    }
}
