/*
 * Receives the camera permission result for CameraAction. A grant launches the still-image camera
 * through the owner. A denial with request code 205 shows a permission dialog, and a click there
 * reaches openSettings through CameraSettingsClickListener, which opens the app's permission
 * settings.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.provider.MediaStore;

import com.calbevex.easytouch.module.common.permission.PermissionDialogs;
import com.calbevex.easytouch.module.common.permission.PermissionResultListener;
import com.calbevex.easytouch.module.compat.device.DeviceCompat;

import java.util.List;

final class CameraPermissionListener implements PermissionResultListener {
    final CameraAction owner;

    CameraPermissionListener(CameraAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onPermissionGranted(int requestCode, List<String> permissions) {
        // Once granted, this uses the same still-image action as the direct path.
        owner.launchIntent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
    }

    @Override
    public final void onPermissionDenied(int requestCode, List<String> permissions) {
        // Other request codes are ignored, so only CameraAction's request leads to the settings
        // dialog. The null last argument means the dialog gets no second listener.
        if (requestCode == 205) {
            PermissionDialogs.createPermissionDialog(owner.context, 10, new CameraSettingsClickListener(this), null).show();
        }
    }

    final void openSettings() {
        DeviceCompat.openAppPermissionSettings(owner.context);
    }
}
