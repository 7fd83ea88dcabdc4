/*
 * Opens a camera for selfies from the panel. execute first checks whether the device has a
 * front-facing camera; if not, it warns and falls back to the system still-image camera. If one
 * exists, it requests camera and storage permissions and, once they are granted, starts either the
 * full-screen or the in-panel camera activity as set in ServicePrefs. The camera id found only
 * decides which path is taken; it is not passed on.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.camera.main.FullScreenCameraActivity;
import com.calbevex.easytouch.module.camera.main.PanelScreenCameraActivity;
import com.calbevex.easytouch.module.common.permission.FloatPanelShownNotifier;
import com.calbevex.easytouch.module.common.permission.PermissionDecision;
import com.calbevex.easytouch.module.common.permission.PermissionDialogs;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.permission.PermissionResultListener;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import java.util.List;

public final class FrontCameraAction extends PanelCommand {

    @Override
    public boolean execute(View panelButton, int statusId) {
        boolean isDone = false;
        switch (statusId) {
            case ActionModeIds.ID_FOUR:
                // -1 marks that no front camera was found.
                int selectedCameraId = -1;
                // Camera.getNumberOfCameras and getCameraInfo exist only from Gingerbread on. The
                // first camera reporting CAMERA_FACING_FRONT is chosen: for example, with id 0
                // facing back and id 1 facing front, the loop stops at 1. One CameraInfo object is
                // reused for every query.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    final int camerasCount = Camera.getNumberOfCameras();
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    for (int cameraId = 0; cameraId < camerasCount; cameraId++) {
                        Camera.getCameraInfo(cameraId, cameraInfo);
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            selectedCameraId = cameraId;
                            break;
                        }
                    }
                } else {
                    // Before Gingerbread, only the two device names listed are treated as having a
                    // front camera, at id 1; every other device keeps -1.
                    if (Build.DEVICE.equals("p990") || Build.DEVICE.equals("p999")) {
                        selectedCameraId = 1;
                    }
                }
                // In this fallback the panel is hidden only when the launch succeeds, and isDone
                // stays false either way.
                if (selectedCameraId == -1) {
                    Toast.makeText(context, R.string.camera_cant_find_front_camera, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (ActivityLauncher.startActivity(context, intent, 0)) {
                        panel.setShownAnimated(false, false);
                    }
                } else {
                    // Request code 205 is matched again in onPermissionDenied, and CAMERA and
                    // WRITE_EXTERNAL_STORAGE are requested together.
                    PermissionHelper.createRequest(context)
                            .setRequestCode(205)
                            .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .setRationaleNotifier(new FloatPanelShownNotifier() {

                                @Override
                                protected void onShown(PermissionDecision session) {
                                    // The panel is hidden and an explanation dialog is shown whose
                                    // buttons pass the user's answer to the pending decision
                                    // through CameraRetryListener and CameraDenyListener.
                                    CustomAlertDialog dialog = PermissionDialogs.createPermissionInfoDialog(
                                            context, 8, new CameraRetryListener(session), new CameraDenyListener(session));
                                    panel.setShownAnimated(false, false);
                                    dialog.show();
                                }

                            }).setResultListener(new PermissionResultListener() {
                        @Override
                        public void onPermissionGranted(int requestCode, List<String> deniedPermissions) {
                            Intent intent;
                            // Both targets get FLAG_ACTIVITY_NEW_TASK, which Android needs when an
                            // activity is started from outside an activity context.
                            if (ServicePrefs.InstanceHolder.INSTANCE.isSelfieFullScreen()) {
                                intent = new Intent(context, FullScreenCameraActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            } else {
                                intent = new Intent(context, PanelScreenCameraActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            ActivityLauncher.startActivity(context, intent, 0);
                            panel.setShownAnimated(false, false);
                        }

                        @Override
                        public void onPermissionDenied(int requestCode, List<String> deniedPermissions) {
                            if (requestCode == 205) {
                                // A denial shows a dialog whose button goes through
                                // SettingsClickListener to OemCompat.canShowFloatWindow.
                                PermissionDialogs.createPermissionDialog(context, 8, SettingsClickListener.SETTINGS_LISTENER, null).show();
                            }
                        }
                    }).request();
                    // Reported as done once the request is issued, before the user answers.
                    isDone = true;
                }
                break;
            case ActionModeIds.ID_ONE:
                // ID_ONE closes the panel and falls through to default, so it also reports true.
                closePanel();
            default:
                isDone = true;
                break;
        }
        return isDone;
    }

}
