package com.calbevex.easytouch.ui350;

/**
 * Shows the guide hand at the point worked out from the first group.
 */
final class GuideMainPanelPositionRunnable implements Runnable {
    final GuideMainPanelSelectActivity activity;
    final int x;
    final int y;

    GuideMainPanelPositionRunnable(GuideMainPanelSelectActivity activity, int x, int y) {
        this.activity = activity;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.showGuide(x, y);
        }
    }
}
