/*
 * Reacts when FloatPanelShownNotifier reports a permission decision by showing the permission info
 * dialog of kind 5 over the editor. The cancel listener gets the decision, and the confirm
 * listener gets it together with the save progress dialog, so either button acts on the same
 * decision.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.app.ProgressDialog;

import com.calbevex.easytouch.module.common.permission.FloatPanelShownNotifier;
import com.calbevex.easytouch.module.common.permission.PermissionDecision;
import com.calbevex.easytouch.module.common.permission.PermissionDialogs;

final class ThemeEditShownNotifier extends FloatPanelShownNotifier {
    final ThemeEditActivity activity;
    final ProgressDialog progressDialog;

    ThemeEditShownNotifier(ThemeEditActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    protected final void onShown(PermissionDecision permissionDecision) {
        PermissionDialogs.createPermissionInfoDialog(activity, 5,
                new ThemeDialogCancelListener2(permissionDecision),
                new ThemeDialogConfirmDismissListener(permissionDecision, progressDialog))
                .show();
    }
}
