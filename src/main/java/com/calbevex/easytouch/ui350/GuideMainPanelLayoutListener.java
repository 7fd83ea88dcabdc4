package com.calbevex.easytouch.ui350;

import android.view.ViewTreeObserver;

/**
 * Places the guide hand once the first group has its place on screen.
 */
final class GuideMainPanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GuideMainPanelSelectActivity activity;

    GuideMainPanelLayoutListener(GuideMainPanelSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.gridMain.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.showGuideAtGrid();
    }
}
