/*
 * Service that re-enables a fixed set of app components on every start command and then schedules
 * the periodic JobSchedulerService job. Its static buildNotification supplies the blank
 * notification that ForegroundStarter and KeepAliveInnerService both post under id 10202.
 */
package com.calbevex.easytouch.alive;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.service.view.EasyTouchService;
import com.calbevex.easytouch.module.service.view.broatcast.ETServiceBroadcastReceiver;

public class KeepAliveService extends Service {
    public static final String TAG = KeepAliveService.class.getSimpleName();

    /**
     * These components are forced into the enabled state on every onStartCommand. The loop does
     * not depend on their order.
     */
    private Class[] componentClasses = {EasyTouchService.class,
            ETServiceBroadcastReceiver.class,
            KeepAliveInnerService.class};
    protected boolean foregroundStarted = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        for (Class componentClass : componentClasses) {
            ComponentName cn = new ComponentName(getPackageName(), componentClass.getName());
            PackageManager pm = getPackageManager();
            // DONT_KILL_APP keeps the app process running while the component state changes.
            pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
        // JobSchedulerService restarts the float button if this service dies; scheduling the same
        // id again replaces the pending job.
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // 15 * 60 * 1000L = 900000 ms, a fifteen-minute period. The L suffix makes the product a
        // long.
        scheduler.schedule(new JobInfo.Builder(10201, new ComponentName(this, JobSchedulerService.class))
                .setPeriodic(15 * 60 * 1000L).build());
        // START_REDELIVER_INTENT makes the system recreate the service after it is killed and pass
        // the last intent to it again.
        return START_REDELIVER_INTENT;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static Notification buildNotification(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle("");
        builder.setContentText("");
        return builder.build();
    }


    /**
     * Posts a foreground notification under id 10202, the same id ForegroundStarter gives
     * KeepAliveService, and then stops itself at once.
     */
    public static class KeepAliveInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            final String logTag = TAG;
            startForeground(10202, buildNotification(this));
            stopSelf();
            // START_STICKY asks the system to recreate the service if it is killed, without
            // redelivering the intent.
            return START_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
