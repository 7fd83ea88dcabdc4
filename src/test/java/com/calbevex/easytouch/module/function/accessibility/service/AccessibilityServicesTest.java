/*
 * Drives two accessibility services under Robolectric. The first test sends the back and power
 * broadcast actions to the easy-touch accessibility service and reads back the global actions it
 * performed, in order. The second stores one chosen app in the service prefs, listens on event 15
 * of the event dispatcher, and feeds posted and removed notifications to the notification service.
 * Only the chosen app's notification comes out as a message, with kind 1 on post and kind 2 on
 * removal.
 */
package com.calbevex.easytouch.module.function.accessibility.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.calbevex.easytouch.base.baseclass.Prefs;
import com.calbevex.easytouch.module.bean.EasyTouchMessage;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityServicesTest {

    @Test
    public void backAndPowerBroadcastsBecomeGlobalActions() {
        EasyTouchAccessibilityService service = Robolectric.buildService(EasyTouchAccessibilityService.class).create().get();

        service.sendBroadcast(new Intent("com.calbevex.easytouch.EASYTOUCH_ACCESSIBILITY_BACK"));
        service.sendBroadcast(new Intent("com.calbevex.easytouch.EASYTOUCH_ACCESSIBILITY_POWER"));
        // Broadcasts are delivered through the main looper, so it is idled before the performed
        // actions are read.
        ShadowLooper.idleMainLooper();

        // The list keeps send order: back first, then the power dialog.
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_POWER_DIALOG),
                shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void notificationsOfChosenAppsArePostedAndRemovedAsMessages() {
        Application app = RuntimeEnvironment.getApplication();
        ServicePrefs prefs = ServicePrefs.InstanceHolder.INSTANCE;
        // Clearing earlier prefs leaves the chosen app list holding only the app set below.
        Prefs.clear(prefs);
        prefs.setHasSetNotificationApps(true);
        prefs.setNotificationedApps(new ArrayList<>(Collections.singletonList("com.chat.app")));
        final List<Object[]> events = new ArrayList<>();
        // Each event stores its kind and message object; the event number is not kept.
        EventDispatcher.getInstance().register(15, (what, kind, message) -> events.add(new Object[]{kind, message}));
        NotifyAccessibilityForJBMR3 service = Robolectric.buildService(NotifyAccessibilityForJBMR3.class).create().get();

        Notification notification = new Notification.Builder(app).setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Anna").setContentText("See you at six").build();
        StatusBarNotification chosen = new StatusBarNotification("com.chat.app", "com.chat.app", 7, "t", 10001, 0, 0,
                notification, Process.myUserHandle(), 1000L);
        StatusBarNotification other = new StatusBarNotification("com.other.app", "com.other.app", 8, "t", 10002, 0, 0,
                notification, Process.myUserHandle(), 1000L);
        // The other app is posted first, so a single event below shows it was dropped rather than
        // queued behind the chosen one.
        service.onNotificationPosted(other);
        service.onNotificationPosted(chosen);
        ShadowLooper.idleMainLooper();

        assertEquals(1, events.size());
        EasyTouchMessage posted = (EasyTouchMessage) events.get(0)[1];
        // Kind 1 marks a posted notification.
        assertEquals(1, events.get(0)[0]);
        assertEquals("Anna", posted.title);
        assertEquals("See you at six", posted.message);
        assertEquals("com.chat.app", posted.pkgName);
        // The message id is the notification id 7 given to the StatusBarNotification constructor.
        assertEquals(7, posted.id);

        service.onNotificationRemoved(chosen);
        ShadowLooper.idleMainLooper();
        // Kind 2 marks removal, and the removed message equals the posted one.
        assertEquals(2, events.get(1)[0]);
        assertTrue(posted.equals(events.get(1)[1]));
    }
}
