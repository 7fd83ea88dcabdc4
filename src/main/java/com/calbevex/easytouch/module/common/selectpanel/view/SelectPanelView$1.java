/*
 * Handles the result of a permission request started for the panel. A grant needs no action. A
 * denial with request code 203 shows a permission dialog built from the panel's context with
 * OpenSettingsClickListener as its button handler, and denials with other codes are ignored.
 */
package com.calbevex.easytouch.module.common.selectpanel.view;

import com.calbevex.easytouch.module.common.permission.PermissionDialogs;
import com.calbevex.easytouch.module.common.permission.PermissionResultListener;

import java.util.List;

// 权限请求结果回调
final class SelectPanelView$1 implements PermissionResultListener {

    final SelectPanelView panelView;

    SelectPanelView$1(SelectPanelView panelView) {
        this.panelView = panelView;
    }

    @Override
    public final void onPermissionGranted(int requestCode, List<String> perms) {
    }

    @Override
    public final void onPermissionDenied(int requestCode, List<String> perms) {

        if(requestCode == 203) {
            PermissionDialogs.createPermissionDialog(panelView.getContext(), 1, OpenSettingsClickListener.INSTANCE, null).show();
        }

    }
}
