package com.calbevex.easytouch.ui350;

import com.calbevex.easytouch.controller.SettingsHelper;

/**
 * Loads the settings off the main thread, then leaves the splash unless the timeout did already.
 */
final class LoadingRunnable implements Runnable {
    final MainSplashActivity activity;

    LoadingRunnable(MainSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SettingsHelper.initialize();
        SettingsHelper.setLoaded(activity.getApplicationContext());
        activity.splashHandler.sendEmptyMessage(1);
    }
}
