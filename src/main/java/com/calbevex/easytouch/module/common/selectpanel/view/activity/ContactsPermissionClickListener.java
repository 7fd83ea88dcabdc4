/*
 * Handles a click on the permission button by asking for READ_CONTACTS through PermissionHelper's
 * builder. If a rationale is needed, it shows an info dialog whose two buttons pass the pending
 * PermissionDecision to DialogPositiveListener and DialogNegativeListener. On grant it dispatches
 * event 35 with the granted permissions and reloads the fragment's data. On denial it shows a
 * Snackbar whose action runs SettingsClickListener. The fragment's presenter and recyclerView
 * fields are read when the callbacks run, so they must be set by then.
 */
package com.calbevex.easytouch.module.common.selectpanel.view.activity;

import android.Manifest;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.permission.FloatPanelShownNotifier;
import com.calbevex.easytouch.module.common.permission.PermissionDecision;
import com.calbevex.easytouch.module.common.permission.PermissionDialogs;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.permission.PermissionResultListener;
import com.calbevex.easytouch.module.common.others.EventDispatcher;

import java.util.List;

final class ContactsPermissionClickListener
        implements View.OnClickListener {
    private final SelectPanelFragment fragment;

    ContactsPermissionClickListener(SelectPanelFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * Builds and fires a new request on every click; the listener keeps no state between clicks.
     */
    public final void onClick(View paramView) {
        final SelectPanelFragment fragment = this.fragment;

        // 请求读取联系人的权限
        PermissionHelper.createRequest(fragment.getContext()).setRationaleHandler(new
                FloatPanelShownNotifier() {
                    @Override
                    public void onShown(PermissionDecision paramValue1) {
                        PermissionDialogs.createPermissionInfoDialog(fragment.getContext(),
                                1,
                                new DialogPositiveListener(paramValue1),
                                new DialogNegativeListener(paramValue1)).show();
                    }
                })
        .setRequestCode(203)
        .setPermissions(new String[]{Manifest.permission.READ_CONTACTS})
        .setResultListener(new PermissionResultListener() {
          public void onPermissionGranted(int paramValue, List<String> paramValue1) {
              EventDispatcher.getInstance().dispatch(35,
                      paramValue1, null);
              // Skips the reload once the fragment is detached, because the result can arrive
              // after the user has left it.
              if (!fragment.isDetached()) {
                  fragment.presenter.loadData();
              }
          }
          public void onPermissionDenied(int paramValue, List<String> paramValue1) {
              // The Snackbar is anchored to the list, so recyclerView must still be bound when a
              // denial arrives.
              Snackbar.make(fragment.recyclerView,
                     R.string.add_contacts_request_permission_tip, Snackbar.LENGTH_LONG)
                    .setAction(R.string.dialog_setting, new SettingsClickListener(fragment))
                    .show();
          }
        })
        .request();
    }
}
