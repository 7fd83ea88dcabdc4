/*
 * Replaces the process-wide uncaught exception handler so that a crash can schedule a restart
 * before the process dies. Each process keeps its own crash count and first-crash time: the main
 * process in ServicePrefs, any other process in AppSettings. The main process restarts
 * EasyTouchService, while any other process reopens ClientMainActivity. The previous handler still
 * runs afterwards, and then the process is killed.
 */
package com.calbevex.easytouch.module.common.crash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.module.common.prefs.AppSettings;
import com.calbevex.easytouch.module.main.view.activity.ClientMainActivity;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;
import com.calbevex.easytouch.module.service.view.EasyTouchService;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Holds the handler made by install; a second install chains a new handler over the earlier
     * one, since the constructor saves whatever is currently installed.
     */
    static CrashHandler instance;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private CrashHandler(Context context) {
        this.context = context;
        // Saved before being replaced, so the previous handler still sees every crash.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(final Thread t, final Throwable e) {
        long currentTime = System.currentTimeMillis();
        boolean restart = false;

        // Restart only while fewer than three crashes were counted within four hours of the first one
        if (ETApplication.isMainProcess) {
            int times = ServicePrefs.InstanceHolder.INSTANCE.getCrashTimes();
            long lastTime = ServicePrefs.InstanceHolder.INSTANCE.getFirstCrashTime();
            // The stored counter is bumped before the check, but the check uses the old value.
            // With the window open, crashes counted 0, 1 and 2 schedule a restart and the next one
            // does not.
            ServicePrefs.InstanceHolder.INSTANCE.setCrashTimes(times + 1);
            if (times < 3 && (lastTime + 14400000L) >= currentTime) {
                restart = true;
            }
            // Once four hours have passed since the stored first crash, this crash opens a new
            // window with a count of 0. Because the restart test above needs an open window, this
            // crash itself does not restart.
            if ((lastTime + 14400000L) < currentTime) {
                ServicePrefs.InstanceHolder.INSTANCE.setFirstCrashTime(currentTime);
                ServicePrefs.InstanceHolder.INSTANCE.setCrashTimes(0);
            }
        } else {
            int times = AppSettings.Holder.INSTANCE.getCrashTimes();
            long lastTime = AppSettings.Holder.INSTANCE.getFirstCrashTime();
            AppSettings.Holder.INSTANCE.setCrashTimes(times + 1);
            if (times < 3 && (lastTime + 14400000L) >= currentTime) {
                restart = true;
            }
            if ((lastTime + 14400000L) < currentTime) {
                AppSettings.Holder.INSTANCE.setFirstCrashTime(currentTime);
                AppSettings.Holder.INSTANCE.setCrashTimes(0);
            }
        }

        if (restart) {
            PendingIntent pi;

            if (ETApplication.isMainProcess) {
                Intent intent = new Intent(context, EasyTouchService.class);
                pi = PendingIntent.getService(context, 0, intent,
                        PendingIntent.FLAG_ONE_SHOT);
            } else {
                Intent restartIntent = new Intent(context, ClientMainActivity.class);
                // An activity started from a non-activity context needs its own new task.
                restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pi = PendingIntent.getActivity(context, 0, restartIntent,
                        PendingIntent.FLAG_ONE_SHOT);
            }
            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Fires one second from now on the wall clock, and RTC does not wake a sleeping
            // device. The alarm is set before the process is killed because the system keeps it
            // after the process is gone.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
                    pi);
        }

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }

        // Ends the process even when there is no previous handler or the previous one returns.
        Process.killProcess(Process.myPid());
        System.exit(1);
    }

    /**
     * The context is kept for building intents and reaching AlarmManager at crash time.
     */
    public static void install(Context context) {
        instance = new CrashHandler(context);
    }
}
