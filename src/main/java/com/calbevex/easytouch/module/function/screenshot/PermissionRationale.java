/*
 * Shows the rationale for the storage permission request. When onShown reports the request, a
 * permission info dialog of type 7 appears, and its two buttons hand the choice back to the
 * PermissionDecision: RetryClickListener cancels it and OkClickListener confirms it.
 */
package com.calbevex.easytouch.module.function.screenshot;

import com.calbevex.easytouch.module.common.permission.FloatPanelShownNotifier;
import com.calbevex.easytouch.module.common.permission.PermissionDecision;
import com.calbevex.easytouch.module.common.permission.PermissionDialogs;

final class PermissionRationale extends FloatPanelShownNotifier {
    final ScreenshotController controller;

    PermissionRationale(ScreenshotController controller2) {
        this.controller = controller2;
    }

    @Override
    public final void onShown(PermissionDecision dialog) {
        PermissionDialogs.createPermissionInfoDialog(this.controller.context, 7, new RetryClickListener(dialog), new OkClickListener(dialog)).show();
    }
}
