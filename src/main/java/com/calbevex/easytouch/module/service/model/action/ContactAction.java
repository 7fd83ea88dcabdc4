/*
 * Runs a contact shortcut stored on the panel item. entity.action is parsed into a PanelItemEntity
 * whose primaryValue picks calling, texting, emailing or a generic contact action, and whose
 * secondaryValue holds one or more addresses split by ContactNumberUtils. With several addresses,
 * a ChooserDialog lets the user pick one before launching; with one, it launches directly. Calling
 * first goes through PermissionHelper for CALL_PHONE, so the call itself happens in a later
 * callback, not during execute.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.Manifest;
import android.view.View;

import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.ContactNumberUtils;
import com.calbevex.easytouch.module.common.permission.FloatPanelShownNotifier;
import com.calbevex.easytouch.module.common.permission.PermissionDecision;
import com.calbevex.easytouch.module.common.permission.PermissionDialogs;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.permission.PermissionResultListener;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;
import com.calbevex.easytouch.module.service.model.entity.PanelItemEntity;
import com.calbevex.easytouch.module.service.view.ChooserDialog;

import java.util.List;

public final class ContactAction extends PanelCommand {

    /**
     * Holds the chooser currently shown so the choose callbacks, which run later, can dismiss it
     * through this field. It is assigned before show(), so it is set by the time a choice arrives.
     */
    CustomAlertDialog dialog;

    @Override
    public boolean execute(View panelButton, int statusId) {
        boolean isDone = false;
        switch (statusId) {
            case ActionModeIds.ID_FOUR:
                final PanelItemEntity item = PanelItemEntity.parse(entity.action);
                // An action that does not parse leaves isDone false.
                if (item == null) {
                    break;
                }
                // Label and icon are copied from the panel entity onto the parsed item before it
                // is handed to the chooser.
                item.label = entity.title.toString();
                item.icon = entity.icon;
                if ("phone".equals(item.primaryValue)) {
                    final String[] numbers = ContactNumberUtils.splitValues(item.secondaryValue);
                    // An empty list for phone, SMS or email still reaches isDone = true below;
                    // only the generic branch returns false when there is nothing to use.
                    if (numbers != null && numbers.length > 0) {
                        // Request code 204 ties this request to the check in onPermissionDenied.
                        // isDone becomes true as soon as the request is issued, before the user
                        // answers.
                        PermissionHelper.createRequest(context)
                                .setRequestCode(204)
                                .setPermissions(Manifest.permission.CALL_PHONE)
                                .setRationaleNotifier(new FloatPanelShownNotifier() {
                                    @Override
                                    protected void onShown(PermissionDecision session) {
                                        // The panel is hidden and an explanation dialog is shown
                                        // whose buttons report back to the pending decision
                                        // through CallRetryListener and CallDenyListener. The
                                        // local dialog here shadows the field, so the chooser
                                        // reference is left untouched.
                                        CustomAlertDialog dialog = PermissionDialogs.createPermissionInfoDialog(
                                                context, 3, new CallRetryListener(session), new CallDenyListener(session));
                                        panel.setShownAnimated(false, false);
                                        dialog.show();
                                    }

                                }).setResultListener(new PermissionResultListener() {
                            @Override
                            public void onPermissionGranted(int requestCode, List<String> deniedPermissions) {
                                // numbers was checked non-empty before the request, so numbers[0]
                                // is valid here. With two numbers the chooser opens, and the
                                // chosen position indexes the same array.
                                if (numbers.length > 1) {
                                    dialog = ChooserDialog.create(context, item, new ChooserDialog.OnChooseListener() {
                                        @Override
                                        public void onChoose(int position) {
                                            dialog.dismiss();
                                            ActivityLauncher.callPhone(context, numbers[position]);
                                            panel.setShownAnimated(false, false);
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    ActivityLauncher.callPhone(context, numbers[0]);
                                    panel.setShownAnimated(false, false);
                                }
                            }

                            @Override
                            public void onPermissionDenied(int requestCode, List<String> deniedPermissions) {
                                if (requestCode == 204) {
                                    // A denial shows a dialog whose button action,
                                    // OpenPermissionSettingsListener, calls
                                    // OemCompat.canShowFloatWindow; null is passed for the other
                                    // button.
                                    PermissionDialogs.createPermissionDialog(context, 3, OpenPermissionSettingsListener.SETTINGS_LISTENER, null).show();
                                }
                            }
                        }).request();
                    }
                } else if ("sms".equals(item.primaryValue)) {
                    final String[] numbers = ContactNumberUtils.splitValues(item.secondaryValue);
                    if (numbers != null && numbers.length > 0) {
                        // SMS and email skip any permission request and launch immediately, using
                        // the same one-versus-many choice as calling.
                        if (numbers.length > 1) {
                            dialog = ChooserDialog.create(context, item, new ChooserDialog.OnChooseListener() {
                                @Override
                                public void onChoose(int position) {
                                    dialog.dismiss();
                                    ActivityLauncher.sendSms(context, numbers[position]);
                                    panel.setShownAnimated(false, false);
                                }
                            });
                            dialog.show();
                        } else {
                            ActivityLauncher.sendSms(context, numbers[0]);
                            panel.setShownAnimated(false, false);
                        }
                    }
                } else if ("email".equals(item.primaryValue)) {
                    final String[] numbers = ContactNumberUtils.splitValues(item.secondaryValue);
                    if (numbers != null && numbers.length > 0) {
                        if (numbers.length > 1) {
                            dialog = ChooserDialog.create(context, item, new ChooserDialog.OnChooseListener() {
                                @Override
                                public void onChoose(int position) {
                                    dialog.dismiss();
                                    ActivityLauncher.sendEmail(context, numbers[position]);
                                    panel.setShownAnimated(false, false);
                                }
                            });
                            dialog.show();
                        } else {
                            ActivityLauncher.sendEmail(context, numbers[0]);
                            panel.setShownAnimated(false, false);
                        }
                    }
                } else {
                    // Any other primaryValue hands extraValue and only the first address to
                    // startContactAction, ignoring further addresses; with no address it returns
                    // false at once.
                    final String[] numbers = ContactNumberUtils.splitValues(item.secondaryValue);
                    if (numbers != null && numbers.length > 0) {
                        ActivityLauncher.startContactAction(context, item.extraValue, numbers[0]);
                        panel.setShownAnimated(false, false);
                    } else {
                        return false;
                    }
                }
                isDone = true;
                break;
            case ActionModeIds.ID_ONE:
                // ID_ONE closes the panel and falls through to default, so both report true.
                closePanel();
            default:
                isDone = true;
                break;
        }
        return isDone;
    }
}
