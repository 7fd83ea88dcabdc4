/*
 * A click finishes the slot picker directly; this listener itself saves nothing and sends no
 * broadcast.
 */
package com.calbevex.easytouch.ui350;

import android.view.View;

/**
 * The cancel button of the slot picker.
 */
final class CloseClickListener implements View.OnClickListener {
    final CustomNotificationItemSelectActivity350 activity;

    CloseClickListener(CustomNotificationItemSelectActivity350 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
