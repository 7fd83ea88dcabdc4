/*
 * Click handler that setButton attaches to the negative button. It forwards the stored listener
 * and button code to the dialog, which runs the listener and then asks the interceptor whether to
 * close.
 */
package com.calbevex.easytouch.module.common.view.common;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
    private final CustomAlertDialog dialog;
    private final DialogInterface.OnClickListener listener;
    private final int which;

    NegativeClickListener(CustomAlertDialog dialog, DialogInterface.OnClickListener listener, int which) {
        this.dialog = dialog;
        this.listener = listener;
        this.which = which;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.clickNegative(this.listener, this.which);
    }
}
