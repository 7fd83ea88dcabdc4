/*
 * Action that dismisses the captured dialog when run; it is used as the doFinally step of the
 * delete flow and does nothing when the dialog is null.
 */
package com.calbevex.easytouch.module.theme.model;

import android.app.Dialog;

import io.reactivex.functions.Action;

final class DismissDialogAction implements Action {
    private final Dialog dialog;

    @Override
    public void run() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    DismissDialogAction(Dialog dialog) {
        super();
        this.dialog = dialog;
    }
}
