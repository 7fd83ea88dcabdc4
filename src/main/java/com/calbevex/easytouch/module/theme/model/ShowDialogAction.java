/*
 * Consumer that shows the captured dialog whatever value it receives; it is used with
 * doOnSubscribe, and a null dialog is skipped.
 */
package com.calbevex.easytouch.module.theme.model;

import android.app.Dialog;

import io.reactivex.functions.Consumer;

final class ShowDialogAction implements Consumer {
    private final Dialog dialog;

    @Override
    public void accept(Object obj) {
        if (dialog != null) {
            dialog.show();
        }
    }

    ShowDialogAction(Dialog dialog) {
        super();
        this.dialog = dialog;
    }
}
