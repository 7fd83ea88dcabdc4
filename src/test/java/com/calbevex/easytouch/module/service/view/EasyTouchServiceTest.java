/*
 * Starts the service under Robolectric and checks what it does at start. Without the overlay
 * permission it adds no window and broadcasts a false status. With the permission it adds one
 * float button, one main panel and one keyboard watcher window, with the button visible and the
 * panel gone. It then broadcasts a true status and sets a foreground notification. Each test stops
 * the service afterwards, so windows and state do not carry into the next test.
 */
package com.calbevex.easytouch.module.service.view;

import static com.calbevex.easytouch.module.service.view.ServiceTestSupport.idle;
import static com.calbevex.easytouch.module.service.view.ServiceTestSupport.lastBroadcast;
import static com.calbevex.easytouch.module.service.view.ServiceTestSupport.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/** Job 1: the service start, with and without the overlay permission. */
@RunWith(RobolectricTestRunner.class)
public class EasyTouchServiceTest {

    /**
     * Runs after every test, so a started service and its windows do not leak into the next test's
     * windows() list.
     */
    @After
    public void stopService() {
        ServiceTestSupport.stop();
    }

    @Test
    public void withoutOverlayPermissionNoWindowAndStatusFalse() {
        ShadowSettings.setCanDrawOverlays(false);
        // The permission is denied before create(), so the service sees no overlay permission from
        // its first call.
        Robolectric.buildService(EasyTouchService.class, new Intent()).create().startCommand(0, 1);
        idle(500);

        Intent status = lastBroadcast("com.calbevex.easytouch.ACTION_SERVICE_STATUS_CHANGED");
        assertNotNull(status);
        // The default of true means a missing extra would fail the assertion, so the service must
        // put an explicit false in the status broadcast.
        assertFalse(status.getBooleanExtra("tag_service_status", true));
        assertTrue(windows().isEmpty());
    }

    @Test
    public void startAddsButtonPanelAndWatcherAndGoesForeground() {
        EasyTouchService service = ServiceTestSupport.start();

        // Counts windows by type instead of checking the list size, so each kind must appear
        // exactly once and a duplicate would fail.
        int ball = 0, panel = 0, watcher = 0;
        for (View window : windows()) {
            if (window instanceof FloatButtonView) ball++;
            if (window instanceof MainPanelView) panel++;
            if (window instanceof KeyboardWatcherView) watcher++;
        }
        assertEquals(1, ball);
        assertEquals(1, panel);
        assertEquals(1, watcher);
        assertEquals(View.VISIBLE, service.floatingBall.getVisibility());
        assertEquals(View.GONE, service.mainPanel.getVisibility());
        // The default of false here means the status extra must be present and true.
        assertTrue(lastBroadcast("com.calbevex.easytouch.ACTION_SERVICE_STATUS_CHANGED")
                .getBooleanExtra("tag_service_status", false));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }
}
