/*
 * Drives one started float service through four kinds of input (settings observers, the ringer
 * broadcast, the app's own float button broadcast and the screenshot broadcast) and checks that
 * each change reaches the panel model, the preferences, the window views or the notification
 * manager. ServiceTestSupport.start clears the preferences, grants the overlay and storage
 * permissions and waits until the presenter shows, so every step runs against a loaded model. Each
 * step changes Robolectric's shadow state, sends a change notice or broadcast, then runs the
 * loopers with idle or waitFor, because the service handles these on its queues and not inside the
 * call. All steps share one service and run in order.
 */
package com.calbevex.easytouch.module.service.view.broatcast;

import static com.calbevex.easytouch.module.service.view.ServiceTestSupport.findModelItem;
import static com.calbevex.easytouch.module.service.view.ServiceTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;
import com.calbevex.easytouch.module.service.view.EasyTouchService;
import com.calbevex.easytouch.module.service.view.FloatButtonView;
import com.calbevex.easytouch.module.service.view.ServiceTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Job 7: the settings observers and the broadcast relays reach the service and its panel items. */
@RunWith(RobolectricTestRunner.class)
public class RelaysTest {

    /**
     * Runs after every test, also a failing one, so the service is destroyed and its receivers and
     * observers do not carry into the next test; stop does nothing if start was never reached.
     */
    @After
    public void stopService() {
        ServiceTestSupport.stop();
    }

    @Test
    public void systemChangesAndAppBroadcastsReachTheService() throws Exception {
        EasyTouchService service = ServiceTestSupport.start();
        Context app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();

        // observers: airplane mode and location switched on in the system settings
        Settings.Global.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 1);
        // Writing the setting alone wakes no observer; the explicit notifyChange on the same URI
        // is what delivers the change to an observer registered for it.
        resolver.notifyChange(Settings.Global.getUriFor(Settings.Global.AIRPLANE_MODE_ON), null);
        // The GPS state lives in the LocationManager shadow, not in a settings value; the change
        // notice below is then sent on the location providers setting URI.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        resolver.notifyChange(Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), null);
        // One 300 ms idle covers both notices; the asserts read the status of the first model item
        // found for each action, so they pass only once the observers have updated those items.
        idle(300);
        assertEquals(SwitchStatus.SWITCH_STATUS_ON,
                findModelItem(ActionHelper.ActionType.ACTION_AIRPLANE.id).status);
        assertEquals(SwitchStatus.SWITCH_STATUS_ON,
                findModelItem(ActionHelper.ActionType.ACTION_GPS.id).status);

        // manifest relay: the ringer mode changed
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The ringer mode is set before the broadcast, which carries no extras, so the receiver
        // has to read the new mode back from AudioManager.
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        idle(300);
        assertEquals(SwitchStatus.RINGER_MODE_SILENT,
                findModelItem(ActionHelper.ActionType.ACTION_RINGTONE.id).status);

        // app relay: the hidden button's notification was tapped
        ServicePrefs.InstanceHolder.INSTANCE.setNotificationExist(true);
        // Hiding the button and setting the notification flag first gives the broadcast below both
        // a hidden button to show and a flag to clear; without them neither assert would show that
        // the broadcast had any effect.
        service.setShown(false);
        Intent shown = new Intent("com.calbevex.easytouch.ACTION_FLOAT_BUTTON_SHOWN");
        shown.putExtra("tag_where_float_button_type", 0);
        shown.putExtra("tag_shown_float_button_type", true);
        app.sendBroadcast(shown);
        idle(300);
        // The broadcast's effect shows in two places: the notification flag in the preferences is
        // cleared, and each FloatButtonView among the window manager's views is visible.
        assertFalse(ServicePrefs.InstanceHolder.INSTANCE.isNotificationExist());
        for (View window : ServiceTestSupport.windows()) {
            if (window instanceof FloatButtonView) assertEquals(View.VISIBLE, window.getVisibility());
        }

        // screenshot notice: a saved screenshot is announced with a notification
        File shot = new File(Environment.getExternalStorageDirectory(), "shot.png");
        // The parent directory is created first so that FileOutputStream can open the file; a real
        // 40x60 PNG is written so the announced path points to an existing picture.
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent saved = new Intent("com.calbevex.easytouch.EasyTouchService.SCREENSHOT");
        saved.putExtra("tag_saved_filepath", shot.getAbsolutePath());
        app.sendBroadcast(saved);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // waitFor polls for notification 823 for at most 100 rounds of 100 ms of looper time and
        // returns silently on timeout, so the assertNotNull below is what fails the test if the
        // notification never comes.
        ServiceTestSupport.waitFor(() -> shadowOf(nm).getNotification(823) != null);
        assertNotNull(shadowOf(nm).getNotification(823));

        // its Share action hands the picture on through the app's file provider, readable by the app picked
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Earlier started activities were cleared just above, so getNextStartedActivity returns
        // the one this action starts; the first action of notification 823 is fired by sending its
        // PendingIntent.
        shadowOf(nm).getNotification(823).actions[0].actionIntent.send();
        idle(300);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share request in EXTRA_INTENT, so the stream and the flags
        // are checked on that inner intent, not on the chooser.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The expected URI is the provider authority, then the path name external, then the file's
        // path below the external storage directory, here just shot.png.
        assertEquals("content://com.calbevex.easytouch.provider/external/shot.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Masking the flags with FLAG_GRANT_READ_URI_PERMISSION gives 0 when the read grant is
        // missing, so the app picked in the chooser could not open the content URI.
        assertNotEquals(0, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
