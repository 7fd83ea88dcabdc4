package com.calbevex.easytouch.ui350;

import com.calbevex.easytouch.panel.GuideHelper;

/**
 * The user tapped the guide hand: the pointed function is highlighted and then taken.
 */
final class GuideDoneCallback implements GuideHelper.GuideCallback {
    final GuideMainPanelSelectActivity activity;

    GuideDoneCallback(GuideMainPanelSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGuideFinished() {
        activity.refreshAdapter();
    }
}
