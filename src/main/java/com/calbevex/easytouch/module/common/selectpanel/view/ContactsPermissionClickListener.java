/*
 * Click handler that requests the contacts-read permission for a SelectPanelView: it builds a
 * PermissionHelper request with code 203, hands the panel to SelectPanelView$2 as the flow
 * listener and to SelectPanelView$1 as the result listener, then starts it.
 */
package com.calbevex.easytouch.module.common.selectpanel.view;

import android.view.View;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;

final class ContactsPermissionClickListener implements View.OnClickListener {
    private final SelectPanelView panelView;

    ContactsPermissionClickListener(SelectPanelView panelView) {
        this.panelView = panelView;
    }

    @Override
    public final void onClick(View v) {
        PermissionHelper.createRequest(ETApplication.getInstance())
                .setFlowListener(new SelectPanelView$2(panelView))
                .setRequestCode(203)
                .setPermissions(new String[] {"android.permission.READ_CONTACTS"})
                .setResultListener(new SelectPanelView$1(panelView))
                .start();
    }
}
