package com.calbevex.easytouch.ui350;

import com.calbevex.easytouch.panel.GuideHelper;

/**
 * The user tapped the hand on the gesture row: the guide moves on.
 */
final class SettingGuideCallback implements GuideHelper.GuideCallback {
    final GuideSettingAcitivity activity;

    SettingGuideCallback(GuideSettingAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGuideFinished() {
        activity.showGuideEnd();
    }
}
