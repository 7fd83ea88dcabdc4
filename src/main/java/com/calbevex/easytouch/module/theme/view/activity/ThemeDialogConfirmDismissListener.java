/*
 * Handles the confirming button of a permission dialog: it tells the PermissionDecision to go
 * ahead, then closes the progress dialog shown while saving.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.permission.PermissionDecision;

final class ThemeDialogConfirmDismissListener implements DialogInterface.OnClickListener {

    private final PermissionDecision dialogActions;
    private final ProgressDialog progressDialog;

    ThemeDialogConfirmDismissListener(PermissionDecision dialogActions, ProgressDialog progressDialog)
    {
        this.dialogActions = dialogActions;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        // Confirmation is reported before the dismiss, so the decision handler runs while the
        // saving indicator is still on screen.
        dialogActions.onConfirmed();
        progressDialog.dismiss();
    }
}
