/*
 * Dialog click listener that calls CameraPermissionListener.openSettings on any click, without
 * checking which button was pressed.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.DialogInterface;

final class CameraSettingsClickListener implements DialogInterface.OnClickListener {
    private final CameraPermissionListener callback;

    CameraSettingsClickListener(CameraPermissionListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.openSettings();
    }
}
