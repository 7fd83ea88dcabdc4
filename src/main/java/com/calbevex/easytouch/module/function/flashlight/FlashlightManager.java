/*
 * Switches the torch of the first camera in the camera manager's id list that reports a flash
 * unit, and records the last successful switch in a static flag. hasFlash requires both the flash
 * system feature and such a camera. setFlashlight repeats the camera lookup on every call and
 * returns false when no camera is found or setTorchMode throws. The flag lives only in this
 * process and is never read back from the camera, so isFlashlightOn can differ from the real
 * torch.
 */
package com.calbevex.easytouch.module.function.flashlight;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.LogUtils;

/**
 * The torch of the back camera, through the camera manager.
 */
public final class FlashlightManager {
    private static final String TAG = "FlashlightManager";

    private static boolean flashlightOn;

    public static boolean hasFlash() {
        return ETApplication.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
                && getTorchCameraId() != null;
    }

    public static boolean isFlashlightOn() {
        return flashlightOn;
    }

    /**
     * Returns false when the torch could not be switched.
     */
    public static boolean setFlashlight(boolean on) {
        String cameraId = getTorchCameraId();
        if (cameraId == null) {
            return false;
        }
        try {
            getCameraManager().setTorchMode(cameraId, on);
            // Reached only when setTorchMode did not throw, so a failed switch keeps the old
            // state.
            flashlightOn = on;
            return true;
        } catch (CameraAccessException | RuntimeException e) {
            LogUtils.logException(TAG, e);
            return false;
        }
    }

    private static CameraManager getCameraManager() {
        return (CameraManager) ETApplication.getInstance().getSystemService(Context.CAMERA_SERVICE);
    }

    private static String getTorchCameraId() {
        try {
            CameraManager manager = getCameraManager();
            for (String id : manager.getCameraIdList()) {
                // A null value for this key counts as no flash.
                Boolean available = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (available != null && available) {
                    return id;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            LogUtils.logException(TAG, e);
        }
        return null;
    }
}
