package com.calbevex.easytouch.ui350;

import com.calbevex.easytouch.panel.GuideHelper;

/**
 * The user tapped the guide hand: the pointed entry is highlighted and then taken.
 */
final class GestureSelectCallbackListener implements GuideHelper.GuideCallback {
    final GestureSelectActivity350 activity;

    GestureSelectCallbackListener(GestureSelectActivity350 activity) {
        this.activity = activity;
    }

    @Override
    public void onGuideFinished() {
        activity.setupAdapter();
    }
}
