/*
 * Routes a dialog button press to the shared PermissionDecision as a cancellation, whatever button
 * index the dialog reports.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.permission.PermissionDecision;

final class ThemeDialogCancelListener implements DialogInterface.OnClickListener {

    /**
     * The same decision object may also be given to the matching confirm listener, so both buttons
     * report to one place.
     */
    private final PermissionDecision dialogActions;

    ThemeDialogCancelListener(PermissionDecision dialogActions)
    {
        this.dialogActions = dialogActions;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogActions.onCancelled();
    }
}
