/*
 * Dialog button listener that ignores which button fired and asks its LockScreenCommand to open
 * the device administrator settings screen.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.DialogInterface;

final class AdminGuideClickListener implements DialogInterface.OnClickListener {
    private final LockScreenCommand admin;

    AdminGuideClickListener(LockScreenCommand admin) {
        this.admin = admin;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        admin.openDeviceAdminSettings();
    }
}
