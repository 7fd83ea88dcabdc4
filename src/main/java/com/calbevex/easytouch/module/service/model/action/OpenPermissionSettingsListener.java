/*
 * Shared stateless dialog handler: any button click calls OemCompat.canShowFloatWindow with the
 * application instance, since the listener holds no context. The private constructor keeps
 * SETTINGS_LISTENER the only instance.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.DialogInterface;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.module.compat.oem.OemCompat;

public final class OpenPermissionSettingsListener implements DialogInterface.OnClickListener {

    public static final DialogInterface.OnClickListener SETTINGS_LISTENER = new OpenPermissionSettingsListener();

    private OpenPermissionSettingsListener() {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OemCompat.canShowFloatWindow(ETApplication.getInstance());
    }
}
