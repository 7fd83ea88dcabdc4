/*
 * Runs on the main thread once a ClientVersionCheckThread finds an update, and shows the update
 * dialog for the client activity with that AppUpdateBean. It reaches the activity through the
 * thread's field.
 */
package com.calbevex.easytouch.ui350;

import com.calbevex.easytouch.bean.AppUpdateBean;
import com.calbevex.easytouch.controller.AppStateManager;

final class ClientUpdateRunnable implements Runnable {

    final ClientVersionCheckThread thread;
    final AppUpdateBean versionInfo;

    ClientUpdateRunnable(ClientVersionCheckThread thread, AppUpdateBean versionInfo) {
        this.thread = thread;
        this.versionInfo = versionInfo;
    }

    @Override
    public final void run() {
        AppStateManager.getInstance();
        thread.activity.getApplicationContext().getPackageName();
        AppStateManager.showUpdateDialog(thread.activity, versionInfo);
    }
}
