/*
 * Shared touch listener that returns whatever ScreenBrightSettingView.alwaysTrue gives; a true
 * return marks the touch as consumed.
 */
package com.calbevex.easytouch.module.service.view;

import android.view.MotionEvent;
import android.view.View;

final class ScreenBrightTouchListener implements View.OnTouchListener {

    static final View.OnTouchListener INSTANCE = new ScreenBrightTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return ScreenBrightSettingView.alwaysTrue();
    }

    private ScreenBrightTouchListener() {
    }

}
