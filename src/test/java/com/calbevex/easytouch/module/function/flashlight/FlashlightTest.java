/*
 * Sets up a fake camera with a flash through Robolectric's camera shadows. It checks that
 * FlashlightManager switches the torch on and off through the CameraManager. It also checks that
 * the screen light activity sets full window brightness and finishes when it receives the ExitApp
 * broadcast.
 */
package com.calbevex.easytouch.module.function.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FlashlightTest {

    @Test
    public void torchSwitchesThroughTheCameraManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraManager cameraManager = app.getSystemService(CameraManager.class);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Camera 0 gets a flash in its characteristics and the device gets the flash feature, so
        // hasFlash finds a flash whichever of the two it checks.
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameraManager).addCamera("0", characteristics);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);

        assertTrue(FlashlightManager.hasFlash());
        assertTrue(FlashlightManager.setFlashlight(true));
        assertTrue(FlashlightManager.isFlashlightOn());
        // The shadow keeps torch state per camera id, so this shows the call reached camera 0.
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        assertTrue(FlashlightManager.setFlashlight(false));
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
    }

    @Test
    public void screenLightIsFullBrightAndClosesOnExitBroadcast() {
        ScreenLightActivity activity = Robolectric.buildActivity(ScreenLightActivity.class).setup().get();
        // 1.0 is full window brightness, and the delta of 0 demands an exact match.
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);

        activity.sendBroadcast(new Intent("ExitApp"));
        // The broadcast is delivered on the main looper, so the looper is idled before checking.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
    }
}
