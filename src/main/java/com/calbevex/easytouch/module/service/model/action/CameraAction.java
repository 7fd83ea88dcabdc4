/*
 * Opens the still-image camera from a panel entry. When DeviceCompat.getDeviceType() returns 2 and
 * the SDK is M or later, it asks PermissionHelper for CAMERA, shows a permission info dialog as
 * the rationale and passes the result to CameraPermissionListener. That listener then launches the
 * same intent or offers the app's permission settings. On every other device the intent is
 * launched directly.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.common.permission.FloatPanelShownNotifier;
import com.calbevex.easytouch.module.common.permission.PermissionDecision;
import com.calbevex.easytouch.module.common.permission.PermissionDialogs;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.compat.device.DeviceCompat;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;

public final class CameraAction extends PanelCommand {
    @Override
    public final boolean execute(View anchor, int actionId) {
        boolean consumed = false;
        switch (actionId) {
            case ItemTypeUtils.ActionModeIds.ID_FOUR:
                if (DeviceCompat.getDeviceType() == 2
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Request code 205 is the value CameraPermissionListener.onPermissionDenied
                    // checks before offering the settings dialog.
                    PermissionHelper.createRequest(context)
                            .requestCode(205)
                            .permissions(new String[]{Manifest.permission.CAMERA})
                            .rationale(new FloatPanelShownNotifier() {
                                @Override
                                protected final void onShown(PermissionDecision request) {
                                    // Both listeners settle the pending PermissionDecision: the
                                    // first calls onCancelled and the second onConfirmed. Both
                                    // dialogs in this flow receive the same 10.
                                    PermissionDialogs.createPermissionInfoDialog(
                                            context,
                                            10,
                                            new PermissionGrantedClickListener(request),
                                            new PermissionDeniedClickListener(request)).show();
                                }
                            })
                            .callback(new CameraPermissionListener(this))
                            .request();
                } else {
                    launchIntent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                }
                // The panel hides and true is returned as soon as the request is made, before any
                // permission result or launch outcome is known.
                panel.setShownAnimated(false, false);
                consumed = true;
                break;
            case ItemTypeUtils.ActionModeIds.ID_ONE:
                closePanel();
                break;
        }
        return consumed;
    }

    boolean launchIntent(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // CLEAR_TASK only takes effect with NEW_TASK, and it clears any existing task of the
        // target before it starts. Both callers ignore the returned result.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return ActivityLauncher.startActivity(context, intent, 0);
    }
}
