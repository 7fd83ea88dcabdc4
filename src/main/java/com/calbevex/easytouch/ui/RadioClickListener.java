/*
 * Forwards a click on whatever view it is attached to as performClick on the wrapped
 * ETRadioButton.
 */
package com.calbevex.easytouch.ui;

import android.view.View;

final class RadioClickListener implements View.OnClickListener {

    final ETRadioButton button;

    RadioClickListener(ETRadioButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        button.performClick();
    }
}
