/*
 * Robolectric checks of the full-screen selfie screen, built on a shared start step that registers
 * a back camera at id 0 and a front camera at id 1 and starts FullScreenCameraActivity with the
 * full-screen preference on. That step then polls until the front camera is previewing. One check
 * clicks expand and expects the activity to finish, the panel camera activity to start, and the
 * full-screen preference to become false. The other delivers a successful autofocus and expects
 * the focused drawable on the focus rectangle. Each check calls startFullScreenPreview first,
 * because it fills both fields.
 */
package com.calbevex.easytouch.module.camera.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Environment;
import android.view.View;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.Prefs;
import com.calbevex.easytouch.module.camera.device.CameraSettings;
import com.calbevex.easytouch.module.camera.utils.ImageManager;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.TimeUnit;

/**
 * The selfie screen previews the front camera; the expand button swaps to the panel screen and
 * stores that choice for the next selfie.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfieCameraTest {

    /**
     * Set by startFullScreenPreview before any check touches it.
     */
    private FullScreenCameraActivity activity;
    /**
     * Stays null until the activity has opened camera id 1; after that it holds the handle whose
     * shadow is checked for previewing and receives the autofocus callback.
     */
    private Camera camera;

    @Test
    public void previewsFrontCameraAndExpandSwitchesToPanel() throws Exception {
        startFullScreenPreview();

        activity.findViewById(R.id.fullscreen_camera_expand).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(PanelScreenCameraActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ServicePrefs.InstanceHolder.INSTANCE.isSelfieFullScreen());
    }

    @Test
    public void successfulFocusShowsTheFocusedFrame() throws Exception {
        // Mounted storage and space stats for the image directory are in place before the activity
        // is built, so it sees them from creation.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(ImageManager.IMAGE_DIRECTORY, 100000, 100000, 100000);
        startFullScreenPreview();
        // The camera frame is marked pressed before the success callback arrives, and the focused
        // drawable is checked after both steps.
        activity.findViewById(R.id.fullscreen_frame_camera).setPressed(true);
        shadowOf(camera).invokeAutoFocusCallback(true, camera);

        View frame = activity.findViewById(R.id.fullscreen_camera_focus_rectangle);
        assertEquals(R.drawable.focus_focused, shadowOf(frame.getBackground()).getCreatedFromResId());
    }

    private void startFullScreenPreview() throws Exception {
        // Clearing the preferences drops the false value that the expand check leaves behind, so
        // each start begins from the same stored state.
        Prefs.clear(ServicePrefs.InstanceHolder.INSTANCE);
        ServicePrefs.InstanceHolder.INSTANCE.setSelfieFullScreen(true);
        // Back camera at id 0 and front camera at id 1; the final assertion on id 1 shows the
        // activity picked the front one.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);

        activity = Robolectric.buildActivity(FullScreenCameraActivity.class).setup().get();
        camera = null;
        // The camera opens asynchronously, so each round sleeps 20 ms and advances the main looper
        // by 100 ms, for at most 100 rounds (about 2 s of real time), until a camera is held and
        // previewing.
        for (int i = 0; i < 100 && (camera == null || !shadowOf(camera).isPreviewing()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (ShadowCamera.getLastOpenedCameraId() == 1) {
                // The handle is fetched only once id 1 has been opened, through the same
                // CameraSettings call the app uses.
                camera = CameraSettings.getInstance().openCamera(1);
            }
        }
        // These assertions fail if the loop ran out of rounds.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());
    }
}
