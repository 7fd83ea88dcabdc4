package com.calbevex.easytouch;

/**
 * The worker thread that loads the app picker's lists.
 */
final class AppLoadThread extends Thread {
    final AppLauncherSelectActivity activity;

    AppLoadThread(AppLauncherSelectActivity activity, Runnable task) {
        super(task);
        this.activity = activity;
    }
}
