/*
 * Periodic job that relaunches the float button through ETApplication whenever EasyTouchService is
 * not running.
 */
package com.calbevex.easytouch.alive;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.service.view.EasyTouchService;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {
    private final String logTag = KeepAliveService.TAG;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        if (!ActivityLauncher.isRunning(EasyTouchService.class)) {
            ETApplication.getInstance().startFloatButton(false);
        }
        // Returning false tells JobScheduler that the work is already done, so no jobFinished call
        // follows.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks the scheduler not to retry this stopped run.
        return false;
    }

}
