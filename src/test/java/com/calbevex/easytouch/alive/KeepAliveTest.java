/*
 * Robolectric tests of the keep-alive path: the float-button service schedules a periodic restart
 * job, and the job service starts the float button only once the settings allow it. The inner
 * service posts a foreground notification and then stops itself. Each test starts from an emptied
 * AppSettings store with the overlay permission granted.
 */
package com.calbevex.easytouch.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.calbevex.easytouch.base.baseclass.Prefs;
import com.calbevex.easytouch.module.common.prefs.AppSettings;
import com.calbevex.easytouch.module.service.view.EasyTouchService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the settings singleton so that flags set by an earlier test, such as the enabled
        // float button, do not carry into this one.
        Prefs.clear(AppSettings.Holder.INSTANCE);
        ShadowSettings.setCanDrawOverlays(true);
        // Drains the started-service queue so that a later getNextStartedService() sees only
        // services the test itself caused.
        while (shadowOf(app).getNextStartedService() != null) {
            // drop what the application start asked for
        }
    }

    /** Starting the float-button service schedules the restart job. */
    @Test
    public void serviceStartSchedulesRestartJob() {
        ServiceController<EasyTouchService> service =
                Robolectric.buildService(EasyTouchService.class).create().startCommand(0, 1);

        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Takes the first pending job; the assertions expect it to be the restart job.
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(JobSchedulerService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        service.destroy();
    }

    /** The job restarts the float button only when the user has it enabled. */
    @Test
    public void restartJobStartsServiceWhenEnabled() {
        JobSchedulerService job = Robolectric.buildService(JobSchedulerService.class).create().get();
        // This first call runs before any setting is made, so nothing is expected to start.
        job.onStartJob(null);
        assertNull(shadowOf(app).getNextStartedService());

        // Both the main-setting mark and the enabled flag are set before the second call; the test
        // expects the service start only then.
        AppSettings.Holder.INSTANCE.markMainSettingLaunched();
        AppSettings.Holder.INSTANCE.setStartEasytouchEnabled(true);
        job.onStartJob(null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(EasyTouchService.class.getName(), started.getComponent().getClassName());
    }

    /** The inner service posts the shared foreground notification id, then stops itself. */
    @Test
    public void innerServiceGoesForegroundAndStops() {
        KeepAliveService.KeepAliveInnerService inner =
                Robolectric.buildService(KeepAliveService.KeepAliveInnerService.class).create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(inner);
        assertEquals(10202, shadow.getLastForegroundNotificationId());
        assertTrue(shadow.isStoppedBySelf());
    }
}
