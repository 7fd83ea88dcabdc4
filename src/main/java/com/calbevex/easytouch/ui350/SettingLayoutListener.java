package com.calbevex.easytouch.ui350;

import android.view.ViewTreeObserver;

/**
 * Shows the guide hand once the gesture row has its place on screen.
 */
final class SettingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GuideSettingAcitivity activity;

    SettingLayoutListener(GuideSettingAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.guideTarget.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.showGuide();
    }
}
