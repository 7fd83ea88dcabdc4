/*
 * Loads recent apps through the SingleUseCase base, using a Flowable built from a callable, so
 * loadApps runs only when that Flowable is subscribed. loadApps queries daily usage stats for the
 * past 24 hours and sorts them newest first. It then skips repeats, this app, the default home
 * package and packages without a launch intent, and stops at MAX_COUNT. An empty list comes back
 * when the service or the stats are null.
 */
package com.calbevex.easytouch.module.function.recenttask.data;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.calbevex.easytouch.base.baseclass.SingleUseCase;
import com.calbevex.easytouch.base.baseclass.UnboundedDisposableSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.reactivex.Flowable;

/**
 * Loads the apps used lately (from the usage statistics of the last day), newest first, without
 * this app and the home screen.
 */
public final class RecentAppLoader extends SingleUseCase<List<RecentItem>, Context> {
    private static final int MAX_COUNT = 20;

    public RecentAppLoader() {
        super(1);
    }

    public final void load(UnboundedDisposableSubscriber<List<RecentItem>> subscriber, Context context) {
        execute(subscriber, context.getApplicationContext());
    }

    @Override
    protected final Flowable<List<RecentItem>> buildSingle(final Context context) {
        return Flowable.fromCallable(() -> loadApps(context));
    }

    static List<RecentItem> loadApps(Context context) {
        List<RecentItem> items = new ArrayList<>();
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return items;
        }
        long now = System.currentTimeMillis();
        // The window is 24 * 3600 * 1000 = 86,400,000 ms before now. The long literals keep the
        // product in long arithmetic.
        List<UsageStats> stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 24L * 3600L * 1000L, now);
        if (stats == null) {
            return items;
        }
        List<UsageStats> sorted = new ArrayList<>(stats);
        Collections.sort(sorted, new Comparator<UsageStats>() {
            @Override
            public int compare(UsageStats a, UsageStats b) {
                // The arguments are swapped for descending order, so a stat last used at 2000 ms
                // sorts before one used at 1000 ms.
                return Long.compare(b.getLastTimeUsed(), a.getLastTimeUsed());
            }
        });
        PackageManager pm = context.getPackageManager();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo homeInfo = pm.resolveActivity(home, 0);
        // This is null when no home activity resolves. equals(null) is then false, so no package
        // is skipped as home.
        String homePackage = homeInfo != null && homeInfo.activityInfo != null ? homeInfo.activityInfo.packageName : null;
        List<String> seen = new ArrayList<>();
        for (UsageStats stat : sorted) {
            String packageName = stat.getPackageName();
            // A package can appear in several buckets. The sort puts its newest entry first, so
            // that is the one kept. Entries without a positive last-use time are dropped.
            if (stat.getLastTimeUsed() <= 0 || seen.contains(packageName)
                    || packageName.equals(context.getPackageName()) || packageName.equals(homePackage)) {
                continue;
            }
            // The package is marked seen before the launch check, so a package without a launcher
            // entry is not retried from a later bucket.
            seen.add(packageName);
            Intent launch = pm.getLaunchIntentForPackage(packageName);
            if (launch == null || launch.getComponent() == null) {
                continue;
            }
            RecentItem item = new RecentItem();
            item.type = 3;
            item.componentName = launch.getComponent();
            try {
                item.title = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
                item.icon = pm.getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // A package whose info cannot be found is skipped, but it stays in seen.
                continue;
            }
            items.add(item);
            // The cap counts only added items, so skipped packages do not use up any of the 20
            // slots.
            if (items.size() >= MAX_COUNT) {
                break;
            }
        }
        return items;
    }
}
