/*
 * Writes a settings file in the older key<value> text format into the app's files directory and
 * drops the cached file reader. It then runs the restore and waits on a latch that the completion
 * callback releases. The checks show how old values are converted on the way: lock screen type 2
 * becomes 1, a delay of 5 becomes 5000, and click action 1000 with a package becomes the item key
 * for 200 and that package.
 */
package com.calbevex.easytouch.module.compat.restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsRestorerTest {

    /** The settings file of the older version is read and its values land in the new settings. */
    @Test
    public void olderSettingsAreRestored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Before the file is written nothing needs restoring.
        assertFalse(PrefStore.needsRestore());
        FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "pref.conf"));
        out.write(("smart_displacement<true>alpha<200>lock_screen_type<2>screenshot_delay<5>"
                + "click_action_2<1000>click_action_apppackagename_2<com.example.mail>").getBytes("UTF-8"));
        out.close();
        // Clearing the cached instance makes the next read build it again from the file just
        // written.
        ReflectionHelpers.setStaticField(PrefFileCache.class, "instance", null);
        // The restorer takes its context from this static field, so it is set before restoreAll
        // runs.
        SettingsRestorer.appContext = app;
        assertTrue(PrefStore.needsRestore());

        final CountDownLatch done = new CountDownLatch(1);
        SettingsRestorer.restoreAll(done::countDown);
        // restoreAll reports its end through the callback; await returns false, failing the test,
        // if that takes over ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));

        ServicePrefs prefs = ServicePrefs.InstanceHolder.INSTANCE;
        assertTrue(prefs.isSmartDisplacement());
        assertEquals(200, prefs.getFloatButtonAlpha());
        assertEquals(1, prefs.getLockscreenType());
        assertEquals(5000, prefs.getScreenshotDelayTime());
        assertEquals(ActionHelper.formatItemKey(200, "com.example.mail"), prefs.getGestureAction(2));
        // After a restore the first launch flag reads false.
        assertFalse(prefs.isFirstLauncher());
    }
}
