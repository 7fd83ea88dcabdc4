/*
 * Package-private twin of the public settings handler: its single SETTINGS_LISTENER instance calls
 * OemCompat.canShowFloatWindow with the application instance on any click, whichever button was
 * pressed.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.DialogInterface;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.module.compat.oem.OemCompat;

final class SettingsClickListener implements DialogInterface.OnClickListener {

    static final DialogInterface.OnClickListener SETTINGS_LISTENER = new SettingsClickListener();

    private SettingsClickListener() {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OemCompat.canShowFloatWindow(ETApplication.getInstance());
    }
}
