/*
 * Key handler that create() installs on non-cancelable dialogs: back and menu presses are consumed
 * so they cannot close the dialog. Any other key is first handed to the builder's own key
 * listener, if one is set, and then dismisses the dialog.
 */
package com.calbevex.easytouch.module.common.view.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    private final CustomAlertDialog.CustomAlertBuilder builder;

    @Override
    public final boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
        CustomAlertDialog.CustomAlertBuilder alertBuilder = this.builder;
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            if (alertBuilder.params.keyListener != null) {
                alertBuilder.params.keyListener.onKey(di, keyCode, event);
            }

            di.dismiss();
            return false;
        }
    }

    BackKeyListener(CustomAlertDialog.CustomAlertBuilder builder) {
        this.builder = builder;
    }
}
