/*
 * Reports a dialog button press to the held PermissionDecision as a cancellation, with the same
 * behaviour as ThemeDialogCancelListener but as its own class.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.permission.PermissionDecision;

final class ThemeDialogCancelListener2 implements DialogInterface.OnClickListener {

    /**
     * The decision handler that receives onCancelled; the button index and dialog passed to
     * onClick are not consulted.
     */
    private final PermissionDecision dialogActions;

    ThemeDialogCancelListener2(PermissionDecision dialogActions)
    {
        this.dialogActions = dialogActions;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogActions.onCancelled();
    }
}
