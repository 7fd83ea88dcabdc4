/*
 * Closes the gesture action picker on click; select is not called, so the gesture keeps its
 * current action.
 */
package com.calbevex.easytouch.ui350;

import android.view.View;

/**
 * The close button of the picker.
 */
final class GestureSelectCloseListener implements View.OnClickListener {
    final GestureSelectActivity350 activity;

    GestureSelectCloseListener(GestureSelectActivity350 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
