/*
 * Dialog click handler that calls OemCompat.canShowFloatWindow with the application context on any
 * button and does not use the value it returns.
 */
package com.calbevex.easytouch.module.function.screenshot;

import android.content.DialogInterface;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.module.compat.oem.OemCompat;

final class DismissClickListener implements DialogInterface.OnClickListener {
    /**
     * It holds no state, so one shared object serves every dialog.
     */
    static final DialogInterface.OnClickListener INSTANCE = new DismissClickListener();

    private DismissClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        OemCompat.canShowFloatWindow(ETApplication.getInstance());
    }
}
