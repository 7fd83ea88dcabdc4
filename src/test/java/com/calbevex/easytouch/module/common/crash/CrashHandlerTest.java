/*
 * Installs CrashHandler over a stub previous handler that records the throwable and then throws to
 * stop the crash path, and feeds it one crash. It then checks that the crash was passed on
 * unchanged, that the crash count is 1, and that an alarm was scheduled whose PendingIntent opens
 * ClientMainActivity. The process flag and the default handler are global, so both are saved first
 * and restored in the finally block.
 */
package com.calbevex.easytouch.module.common.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.module.common.prefs.AppSettings;
import com.calbevex.easytouch.module.main.view.activity.ClientMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /** A crash soon after an earlier one schedules the main screen again and reaches the previous handler. */
    @Test
    public void crashSchedulesRestartAndChainsToPreviousHandler() {
        Application app = RuntimeEnvironment.getApplication();
        // Saved here and put back in finally, so later checks see the original process flag and
        // handler.
        boolean mainProcess = ETApplication.isMainProcess;
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] chained = new Throwable[1];
        // The previous handler stops the crash path before it ends the process.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            chained[0] = e;
            // Caught by the catch below, so the check can go on to its assertions.
            throw new IllegalStateException("stop");
        });
        RuntimeException crash = new RuntimeException("crash");
        try {
            ETApplication.isMainProcess = false;
            // First crash one second ago with zero crashes so far is the state the handler reads;
            // after this crash the count is expected to be 1.
            AppSettings.Holder.INSTANCE.setFirstCrashTime(System.currentTimeMillis() - 1000);
            AppSettings.Holder.INSTANCE.setCrashTimes(0);
            CrashHandler.install(app);
            // Calls the installed handler directly on the current thread instead of throwing, so
            // the running thread survives the crash path.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        } catch (IllegalStateException expected) {
            // thrown by the previous handler above
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
            ETApplication.isMainProcess = mainProcess;
        }

        assertSame(crash, chained[0]);
        assertEquals(1, AppSettings.Holder.INSTANCE.getCrashTimes());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(ClientMainActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
