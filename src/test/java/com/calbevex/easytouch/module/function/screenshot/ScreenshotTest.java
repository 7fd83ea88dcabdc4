/*
 * Clears the service prefs, grants storage, listens on event 26 and runs the screenshot action. It
 * expects the capture activity to start, builds it from that intent, and checks that its first
 * result request uses the same component as the platform's screen capture consent intent. Sending
 * back a cancelled result makes the activity finish, and the last event reported carries false.
 */
package com.calbevex.easytouch.module.function.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import com.calbevex.easytouch.base.baseclass.Prefs;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.action.ScreenshotAction;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Screenshot without root (mode 0): the panel action asks for storage, then the capture screen asks
 * for the screen-capture consent; a refusal is reported as a failed screenshot.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {

    @Test
    public void panelActionAsksForCaptureConsentAndRefusalReportsFailure() {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.clear(ServicePrefs.InstanceHolder.INSTANCE);
        // With storage already granted, the action can go straight on to the capture screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final List<Object> results = new ArrayList<>();
        // Only the second argument is kept as the result; the path is ignored.
        EventDispatcher.getInstance().register(26, (what, ok, path) -> results.add(ok));

        new ScreenshotAction().execute(null, ItemTypeUtils.ActionModeIds.ID_FOUR);
        // Idling lets the action start the capture activity before the intent is read.
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DefaultScreenShotActivity.class.getName(), started.getComponent().getClassName());
        // Only create() is run; the consent request is already recorded after it.
        DefaultScreenShotActivity activity = Robolectric.buildActivity(DefaultScreenShotActivity.class, started).create().get();
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        Intent expected = app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent();
        // Only components are compared, since the two intents are separate objects.
        assertEquals(expected.getComponent(), consent.intent.getComponent());

        // RESULT_CANCELED with no data acts as the refusal of consent.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // The last result is read, so earlier events on the same number do not affect the check.
        assertEquals(Boolean.FALSE, results.get(results.size() - 1));
    }
}
