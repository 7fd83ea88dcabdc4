/*
 * Click handler that closes the given SelectPanelDialog; the dialog uses it for its toolbar's back
 * navigation icon.
 */
package com.calbevex.easytouch.module.common.selectpanel.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private final SelectPanelDialog dialog;

    DismissClickListener(SelectPanelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
