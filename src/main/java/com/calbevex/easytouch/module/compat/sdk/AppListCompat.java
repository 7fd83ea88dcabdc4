/*
 * Wraps the system LauncherApps service. getActivityList turns its activity list for one user into
 * ActivityEntry objects. addCallback turns package events into the three Callback methods, each
 * tagged with an AppSource for the user concerned. One shared instance, created from the
 * application context, holds the service.
 */
package com.calbevex.easytouch.module.compat.sdk;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the launchable activities of the installed apps and reports apps being installed, removed
 * or updated.
 */
public final class AppListCompat {

    public interface Callback {
        void onAppAdded(String packageName, AppSource source);

        void onAppRemoved(String packageName, AppSource source);

        void onAppUpdated(String packageName, AppSource source);
    }

    private static AppListCompat instance;

    private final LauncherApps launcherApps;

    private AppListCompat(Context context) {
        launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    /**
     * Synchronized so concurrent first calls build a single instance; the application context is
     * used so no activity context is held by the long-lived instance.
     */
    public static synchronized AppListCompat getInstance(Context context) {
        if (instance == null) {
            instance = new AppListCompat(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @param packageName only this package's activities, or all apps when null
     */
    public List<ActivityEntry> getActivityList(String packageName, AppSource source) {
        // source.user picks the profile. A null list from the service yields an empty result, so
        // callers never get null.
        List<LauncherActivityInfo> list = launcherApps.getActivityList(packageName, source.user);
        List<ActivityEntry> result = new ArrayList<>();
        if (list != null) {
            for (LauncherActivityInfo info : list) {
                result.add(new ActivityEntry(info));
            }
        }
        return result;
    }

    public void addCallback(final Callback callback) {
        // The callbacks come on the main thread, whatever thread registers them.
        launcherApps.registerCallback(new LauncherApps.Callback() {
            @Override
            public void onPackageRemoved(String packageName, UserHandle user) {
                callback.onAppRemoved(packageName, new AppSource(user));
            }

            @Override
            public void onPackageAdded(String packageName, UserHandle user) {
                callback.onAppAdded(packageName, new AppSource(user));
            }

            @Override
            public void onPackageChanged(String packageName, UserHandle user) {
                callback.onAppUpdated(packageName, new AppSource(user));
            }

            @Override
            public void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
                // Packages made available or unavailable in bulk are reported one by one as added
                // or removed, each with a new AppSource. This happens whatever the replacing flag
                // says.
                for (String packageName : packageNames) {
                    callback.onAppAdded(packageName, new AppSource(user));
                }
            }

            @Override
            public void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
                for (String packageName : packageNames) {
                    callback.onAppRemoved(packageName, new AppSource(user));
                }
            }
        }, new Handler(Looper.getMainLooper()));
    }
}
