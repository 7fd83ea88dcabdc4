package com.calbevex.easytouch.ui350;

import android.view.ViewTreeObserver;

/**
 * Starts the guide step once the long-press row has its place on screen.
 */
final class GuideGestureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GuideGestureSettingActivity activity;

    GuideGestureLayoutListener(GuideGestureSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.gestureLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.showDelayed();
    }
}
