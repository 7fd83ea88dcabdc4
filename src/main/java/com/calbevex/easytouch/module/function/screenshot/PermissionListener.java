/*
 * Handles the result of the storage permission request that ScreenshotSubscriber sends with code
 * 201. Results with any other code are ignored.
 */
package com.calbevex.easytouch.module.function.screenshot;

import com.calbevex.easytouch.module.common.permission.PermissionDialogs;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.permission.PermissionResultListener;

import java.util.List;

final class PermissionListener implements PermissionResultListener {
    final ScreenshotController controller;

    PermissionListener(ScreenshotController controller2) {
        this.controller = controller2;
    }

    @Override
    public final void onPermissionGranted(int requestCode, List<String> permissions) {
        // Opens DefaultScreenShotActivity only when the granted list contains
        // WRITE_EXTERNAL_STORAGE, since indexOf returns -1 when it is absent.
        if (requestCode == 201 && -1 != permissions.indexOf("android.permission.WRITE_EXTERNAL_STORAGE")) {
            DefaultScreenShotActivity.start(controller.context);
        }
    }

    @Override
    public final void onPermissionDenied(int requestCode, List<String> permissions) {
        // On denial, the permission dialog of type 7 is shown only if hasPermissions reports
        // SYSTEM_ALERT_WINDOW, with DismissClickListener as its click handler.
        if (requestCode == 201 && PermissionHelper.hasPermissions(controller.context, "SYSTEM_ALERT_WINDOW")) {
            PermissionDialogs.createPermissionDialog(controller.context, 7, DismissClickListener.INSTANCE, null).show();
        }
    }
}
