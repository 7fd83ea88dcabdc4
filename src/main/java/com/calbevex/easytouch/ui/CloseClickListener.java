/*
 * Click listener that NativeAdDialog puts on its root view, so a tap on the root dismisses the
 * dialog if it is still showing.
 */
package com.calbevex.easytouch.ui;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final NativeAdDialog dialog;

    CloseClickListener(NativeAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
