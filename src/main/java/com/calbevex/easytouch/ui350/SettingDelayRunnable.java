package com.calbevex.easytouch.ui350;

/**
 * Opens the gesture row that the guide pointed at.
 */
final class SettingDelayRunnable implements Runnable {
    final GuideSettingAcitivity activity;

    SettingDelayRunnable(GuideSettingAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.guideTarget.performClick();
    }
}
