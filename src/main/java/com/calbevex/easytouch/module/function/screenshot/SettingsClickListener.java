/*
 * Settings button handler for the screenshot failure dialog built in
 * ScreenshotController.handleFailure, and it opens AdvanceSettingActivity.
 */
package com.calbevex.easytouch.module.function.screenshot;

import android.content.DialogInterface;
import android.content.Intent;

import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.main.view.activity.AdvanceSettingActivity;

final class SettingsClickListener implements DialogInterface.OnClickListener {
    private final ScreenshotController controller;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ScreenshotController screenshotController = controller;
        Intent intent = new Intent(screenshotController.context, AdvanceSettingActivity.class);
        // NEW_TASK is needed because the controller's context may not be an Activity, and Android
        // refuses to start an activity from such a context without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.startActivity(screenshotController.context, intent, 0);
    }

    SettingsClickListener(ScreenshotController screenshotController) {
        this.controller = screenshotController;
    }
}
