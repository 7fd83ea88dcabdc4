package com.calbevex.easytouch;

/**
 * Loads the app picker's lists.
 */
final class AppLoadTask implements Runnable {
    final AppLauncherSelectActivity activity;

    AppLoadTask(AppLauncherSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppLauncherSelectActivity.loadApps(activity);
    }
}
