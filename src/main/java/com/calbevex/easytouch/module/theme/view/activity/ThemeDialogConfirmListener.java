/*
 * Reports a dialog button press to the held PermissionDecision as a confirmation, leaving any
 * progress dialog untouched, unlike ThemeDialogConfirmDismissListener.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.permission.PermissionDecision;

final class ThemeDialogConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The handler told to proceed; the button index given to onClick is ignored.
     */
    private final PermissionDecision dialogActions;

    ThemeDialogConfirmListener(PermissionDecision dialogActions)
    {
        this.dialogActions = dialogActions;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogActions.onConfirmed();
    }
}
