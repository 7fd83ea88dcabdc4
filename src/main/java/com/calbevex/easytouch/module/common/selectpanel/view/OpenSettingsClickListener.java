/*
 * Shared, stateless dialog button handler: each click calls OemCompat.canShowFloatWindow with the
 * application instance, whatever the dialog or button. The private constructor makes INSTANCE the
 * only object of this class.
 */
package com.calbevex.easytouch.module.common.selectpanel.view;

import android.content.DialogInterface;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.module.compat.oem.OemCompat;

final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener INSTANCE = new OpenSettingsClickListener();

    private OpenSettingsClickListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OemCompat.canShowFloatWindow(ETApplication.getInstance());
    }
}
