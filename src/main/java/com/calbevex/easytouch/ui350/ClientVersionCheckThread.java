/*
 * Checks for an app update on a worker thread for the main client activity and posts the outcome
 * to its UI handler. When update data comes back it posts a ClientUpdateRunnable, which opens the
 * update dialog; when the result is null it posts a ClientSnackbarRunnable, which says the app is
 * current.
 */
package com.calbevex.easytouch.ui350;

import com.calbevex.easytouch.bean.AppUpdateBean;
import com.calbevex.easytouch.controller.AppStateManager;
import com.calbevex.easytouch.image.ThrottleUtils;

final class ClientVersionCheckThread extends Thread {


    final ClientMainActivity activity;

    ClientVersionCheckThread(ClientMainActivity main) {
        super();
        activity = main;
    }

    @Override
    public final void run() {
        AppUpdateBean updateData = AppStateManager.getInstance().checkUpdate(activity.getApplicationContext());
        activity.getApplicationContext();
        // The check time is recorded for both outcomes, before the null test.
        ThrottleUtils.recordTime("check_version_update");
        if (updateData != null) {
            activity.uiHandler.post(new ClientUpdateRunnable(this, updateData));
        } else {
            activity.uiHandler.post(new ClientSnackbarRunnable(this));
        }
    }
}
