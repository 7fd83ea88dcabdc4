/*
 * Shared touch listener for the volume view that returns VolumnSettingView.alwaysTrue; a true
 * return marks the touch as consumed.
 */
package com.calbevex.easytouch.module.service.view;

import android.view.MotionEvent;
import android.view.View;

final class VolumeTouchListener implements View.OnTouchListener {

    static final View.OnTouchListener INSTANCE = new VolumeTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return VolumnSettingView.alwaysTrue();
    }

    private VolumeTouchListener() {
    }

}
