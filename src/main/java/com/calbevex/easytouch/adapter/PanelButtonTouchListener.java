package com.calbevex.easytouch.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a slot button while it is pressed.
 */
final class PanelButtonTouchListener implements View.OnTouchListener {
    final PanelSettingAdapter adapter;

    PanelButtonTouchListener(PanelSettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5F);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1F);
                break;
            default:
                break;
        }
        return false;
    }
}
