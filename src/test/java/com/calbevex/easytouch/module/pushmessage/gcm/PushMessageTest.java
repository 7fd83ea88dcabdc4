/*
 * Follows a push message from broadcast to app launch under Robolectric. A receive broadcast sent
 * to the app's own package must start GcmIntentService. The test then builds that service and
 * calls onHandleIntent itself, reads the single posted notification, and runs its content intent
 * through HandleNotificationActivity, which must start SplashActivity. A second test builds a
 * market tap intent by hand, and a third calls GcmHelper.registerDevice against the stub push
 * servers and polls the stored server register code.
 */
package com.calbevex.easytouch.module.pushmessage.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.calbevex.easytouch.application.SplashActivity;
import com.calbevex.easytouch.module.common.prefs.AppSettings;
import com.calbevex.easytouch.module.pushmessage.HandleNotificationActivity;
import com.calbevex.easytouch.module.pushmessage.PushNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.PushServers;

/**
 * A push message reaches the receiver, the intent service posts the notification, and its tap
 * opens the handler screen, which opens the app. Registration reaches the register server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * The message's title extra is the value checked later on the notification, which ties the
     * posted notification to this broadcast.
     */
    @Test
    public void messageEndsInNotificationWhoseTapOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("msgid", "42").putExtra("title", "New themes").putExtra("content", "Have a look")
                .putExtra("open_ac", "1");

        // Giving the intent the app's package restricts delivery to the app's own receivers.
        // Robolectric delivers the broadcast only when the main looper is idled on the next line.
        app.sendOrderedBroadcast(message.setPackage(app.getPackageName()), null);
        ShadowLooper.idleMainLooper();
        // The shadow application records each startService call, so this returns the intent the
        // receiver started.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), serviceIntent.getComponent().getClassName());

        // Calling onHandleIntent directly runs the service's work on the test thread, instead of
        // waiting for the service to be started by the framework.
        GcmIntentService service = Robolectric.buildService(GcmIntentService.class, serviceIntent).create().get();
        service.onHandleIntent(serviceIntent);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // The loop runs at most 100 rounds of a 20 ms sleep plus 100 ms of looper time. It stops
        // as soon as a notification shows up, in case posting finishes later on the main thread.
        for (int i = 0; i < 100 && posted.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            posted = shadowOf(manager).getAllNotifications();
        }

        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("New themes", notification.extras.getString(Notification.EXTRA_TITLE));
        // The shadow of the PendingIntent returns the intent it wraps, which is what a tap would
        // send.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HandleNotificationActivity.class.getName(), tap.getComponent().getClassName());

        HandleNotificationActivity handler = Robolectric.buildActivity(HandleNotificationActivity.class, tap).setup().get();
        Intent opened = shadowOf(handler).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** A message that opens the store on a device without one: the tap still ends in the app's broadcast and the screen closes. */
    @Test
    public void storeMessageWithoutAStoreStillFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        // With activity checking on, startActivity throws when nothing resolves the intent. That
        // is how a device without a store app behaves.
        shadowOf(app).checkActivities(true);
        Intent tap = new Intent(app, HandleNotificationActivity.class)
                .putExtra("action", PushNotifier.GO_CUSTOM_MARKET).putExtra("msgid", "43")
                .putExtra("packagename", "com.example.mail");

        HandleNotificationActivity handler = Robolectric.buildActivity(HandleNotificationActivity.class, tap).setup().get();

        assertTrue(handler.isFinishing());
        boolean announced = false;
        // The loop scans every broadcast sent so far, so the app-start action is found wherever it
        // sits in the list.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            announced |= "com.calbevex.easytouch.action_notifyappstart".equals(sent.getAction());
        }
        assertTrue(announced);
    }

    @Test
    public void registrationIsUploadedAndTheServersCodeStored() throws Exception {
        PushServers servers = new PushServers(8899, 8091).start();
        try {
            GcmHelper.registerDevice();
            // The loop waits up to 200 rounds of 20 ms plus looper time, and ends early once the
            // stored code reads 0.
            for (int i = 0; i < 200 && AppSettings.Holder.INSTANCE.getPushMyServerRegCode() != 0; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            assertEquals(0, AppSettings.Holder.INSTANCE.getPushMyServerRegCode());
        } finally {
            // The servers are stopped in finally, so their ports are released even when the
            // assertion fails.
            servers.stop();
        }
    }
}
