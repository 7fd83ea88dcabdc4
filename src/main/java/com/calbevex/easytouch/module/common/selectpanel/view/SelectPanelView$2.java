/*
 * Responds to the notifier's onShown call by building a permission info dialog for the panel's
 * context. The same PermissionDecision goes into both the negative and the positive button
 * listeners, and the panel's item listener is notified before the dialog appears.
 */
package com.calbevex.easytouch.module.common.selectpanel.view;

import com.calbevex.easytouch.module.common.permission.FloatPanelShownNotifier;
import com.calbevex.easytouch.module.common.permission.PermissionDecision;
import com.calbevex.easytouch.module.common.permission.PermissionDialogs;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;

final class SelectPanelView$2 extends FloatPanelShownNotifier {

    final SelectPanelView panelView;

    SelectPanelView$2(SelectPanelView panelView) {
        this.panelView = panelView;
    }

    @Override
    public final void onShown(PermissionDecision decision) {

        // The same decision is passed to both the negative and the positive button listeners.
        CustomAlertDialog permissionInfoDialog = PermissionDialogs.createPermissionInfoDialog(panelView.getContext(), 1,
                new NegativeDialogClickListener(decision), new PositiveDialogClickListener(decision));
        // 显示对话框前先通知条目监听器
        panelView.itemClickListener.onItemAction(null,false);
        // itemClickListener is called without a null check, so the panel must already have a
        // listener from create or setOnItemClickListener; the dialog is shown only after that call
        // returns.
        permissionInfoDialog.show();

    }
}
