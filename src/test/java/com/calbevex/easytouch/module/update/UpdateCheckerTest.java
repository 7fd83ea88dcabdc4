/*
 * Checks UpdateChecker against a store that has no newer version. Each test clears AppSettings
 * first, so a last-check time left by an earlier test cannot change the outcome. The manual test
 * expects the latest-version toast and no dialog. The daily test expects a second DAILY check to
 * leave the stored time alone, and an IMMEDIATE check to move it without showing a toast.
 */
package com.calbevex.easytouch.module.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.Prefs;
import com.calbevex.easytouch.module.common.prefs.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The store stand-in has no newer version: a manual check says so, an automatic one stays silent
 * and a daily check runs at most once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    @Test
    public void manualCheckTellsThereIsNoUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.clear(AppSettings.Holder.INSTANCE);
        UpdateChecker manual = UpdateChecker.create(app);
        // Marks the check as manual.
        manual.forceUpdateOnManual = true;
        manual.checkTask.cancel();
        manual.startCheck();
        // Runs up to 50 rounds of waitForMain, roughly 200 ms of sleeping each, and stops as soon
        // as any toast appears, so it gives up after about 10 seconds.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            waitForMain();
        }

        assertEquals(app.getString(R.string.update_latest_version), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void dailyCheckRunsOncePerDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.clear(AppSettings.Holder.INSTANCE);
        UpdateChecker.create(app).check(UpdateChecker.CheckMode.DAILY).startCheck();
        long first = AppSettings.Holder.INSTANCE.getUpdateLastCheckTime();
        // Sleeps 5 ms so that, had the second check stored the current time again, the value would
        // be larger and the equality below would fail.
        Thread.sleep(5);
        UpdateChecker.create(app).check(UpdateChecker.CheckMode.DAILY).startCheck();
        assertEquals(first, AppSettings.Holder.INSTANCE.getUpdateLastCheckTime());

        UpdateChecker.create(app).setCheckMode(UpdateChecker.CheckMode.IMMEDIATE).startCheck();
        waitForMain();
        // IMMEDIATE ignores the once-a-day limit, so the time moves past first.
        assertEquals(true, AppSettings.Holder.INSTANCE.getUpdateLastCheckTime() > first);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static void waitForMain() throws InterruptedException {
        // Ten rounds: each sleeps 20 ms to let background threads post their results, then runs
        // main-looper tasks due within the next 100 ms.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
