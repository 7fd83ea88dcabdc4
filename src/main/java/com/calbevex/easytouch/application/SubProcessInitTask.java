/*
 * Init step for the process that ETApplication does not mark as main. It clears isInitializing,
 * requests the float button with fromStatusBar true, schedules an app-info reload after 20000 ms,
 * and initializes the theme loader.
 */
package com.calbevex.easytouch.application;

import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;

final class SubProcessInitTask implements Runnable {
    private final ETApplication app;

    SubProcessInitTask(ETApplication app) {
        this.app = app;
    }

    @Override
    public final void run() {
        ETApplication app = this.app;
        // Must run before startFloatButton, which does nothing while the flag is set.
        ETApplication.isInitializing = false;
        app.startFloatButton(true);
        TaskRunner.post(0, ETApplication::refreshAppInfo, 20000L);
        ThemeLoader2.getInstance(app).init();
    }
}
