/*
 * Runs an update check off the main thread for the about screen and posts the result back through
 * the activity's handler. When update data comes back it posts an AboutVersionRunnable carrying
 * that data; when the result is null it posts a ToastRunnable.
 */
package com.calbevex.easytouch.ui350;

import com.calbevex.easytouch.bean.AppUpdateBean;
import com.calbevex.easytouch.controller.AppStateManager;
import com.calbevex.easytouch.image.ThrottleUtils;

final class AboutVersionCheckThread extends Thread {

    final AboutSettingActivity activity;

    AboutVersionCheckThread(AboutSettingActivity main) {
        super();
        activity = main;
    }

    @Override
    public final void run() {
        AppUpdateBean updateData = AppStateManager.getInstance().checkUpdate(activity.getApplicationContext());
        activity.getApplicationContext();
        // The time is recorded whether or not an update was found, before the result is inspected.
        ThrottleUtils.recordTime("check_version_update");
        if (updateData != null) {
            activity.handler.post(new AboutVersionRunnable(this, updateData));
        } else {
            activity.handler.post(new ToastRunnable(this));
        }
    }
}
