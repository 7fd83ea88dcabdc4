/*
 * Static helpers that act on the device: opening URLs, switching to another app, and reading or
 * changing ringer, GPS, Bluetooth, rotation, airplane mode, brightness and screen-off timeout
 * settings. App switching has three strategies, based on running processes, on usage statistics
 * from the last hour, or on recent tasks. All three gather a few candidates, drop home launchers
 * found by getHomeLauncherPackages, and skip the newest candidate when it is the app already in
 * front, so the user lands on the previous app. Most failures are caught in place and surface as
 * toasts, log entries or default return values.
 */
package com.calbevex.easytouch.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.common.guildtip.SettingsNavigator;
import com.calbevex.easytouch.module.compat.oem.OemCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SystemUtils {
    private static final String tag = SystemUtils.class.getSimpleName();

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as a
            // service.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // A malformed URL or no app able to view it ends here with a toast and a logged
            // exception.
            Toast.makeText(context, context.getString(R.string.error_starting_activity_unknow),
                    Toast.LENGTH_SHORT).show();
            LogUtils.logException(tag, e);
        }

    }

    public static void switchToOtherApp(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // originApps holds up to three launchable running apps in process order, launchers
        // included. sortedApps holds the same Intent objects minus launchers, so originApps.get(0)
        // tells whether the home screen is in front.
        List<Intent> originApps = new ArrayList<>();
        List<Intent> sortedApps = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> mRunningProcess = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo amPro : mRunningProcess) {
            String packageName = amPro.processName;
            // Process names are used as package names; a process whose name is not a package (for
            // example one with a ":suffix") gets no launch intent and is dropped below.
            if (packageName.equals(context.getApplicationContext().getPackageName())) {
                continue;
            }
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(
                    packageName);
            if (launchIntent == null) {
                continue;
            }
            // The size check comes before the add, which caps originApps at three; with [A, Home,
            // B] collected, the fourth launchable process stops the loop.
            if (originApps.size() >= 3) {
                break;
            }
            originApps.add(launchIntent);
            // 去除掉桌面
            if (!isHomeApp(context, launchIntent)) {
                sortedApps.add(launchIntent);
            }
        }

        if (sortedApps.size() > 0) {
            // 在跳转的应用历史中选取合适的app
            Intent launchIntent;
            // Example: originApps [A, Home, B] gives sortedApps [A, B]; A is first and not a
            // launcher, so it is taken as the app in front and B is launched. With [Home, A, B], A
            // is launched.
            if (sortedApps.size() > 1) {
                // 排第一的是桌面时取第一个，否则跳过排第一的前台应用
                if (isHomeApp(context, originApps.get(0))) {
                    launchIntent = sortedApps.get(0);
                } else {
                    launchIntent = sortedApps.get(1);
                }
            } else {// 只有一个的时候，也就是桌面之外只有一个了
                // Both lists hold the same Intent instance, so with originApps [Home, A] the check
                // below fails and A is launched. With [A, Home], A is already in front and only a
                // toast is shown.
                launchIntent = sortedApps.get(0);
                if (originApps.get(0).equals(launchIntent)) {// 排序第一的未被过滤掉，说明是当前在前台的应用
                    Toast.makeText(context, R.string.toast_no_switch_app, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            }

            try {
                // The flag is added to the shared launch Intent, so it persists on that object.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            } catch (SecurityException e) {
                // 安全异常时改用该包的启动Intent
                LogUtils.logException(tag, e);
                ThrowableExtension.printStackTrace(e);
                try {
                    // Fallback: resolve the intent to its package and start that package's launch
                    // intent, with a slide-up transition when called from an Activity. If the
                    // package has no launch intent, the null intent throws and the catch shows the
                    // security-error toast.
                    PackageManager packageManager = context.getPackageManager();
                    ResolveInfo resolveInfo = packageManager.resolveActivity(launchIntent, 0);
                    if (resolveInfo != null && resolveInfo.activityInfo != null) {
                        Intent intent = packageManager
                                .getLaunchIntentForPackage(resolveInfo.activityInfo.packageName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        if (context instanceof Activity) {
                            ((Activity) context).overridePendingTransition(R.anim.push_up_in,
                                    R.anim.push_up_out);
                        }
                    }
                } catch (Exception e2) {
                    ThrowableExtension.printStackTrace(e2);
                    Toast.makeText(context.getApplicationContext(),
                            context.getString(R.string.error_security_exception),
                            Toast.LENGTH_LONG).show();
                    LogUtils.logException(tag, e2);
                }
            } catch (Exception e) {
                // Any other launch failure shows the same error toast and is logged.
                ThrowableExtension.printStackTrace(e);
                Toast.makeText(context.getApplicationContext(),
                        context.getString(R.string.error_security_exception), Toast.LENGTH_LONG)
                        .show();
                LogUtils.logException(tag, e);
            }
        } else {
            Toast.makeText(context, R.string.toast_no_switch_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 手机最常使用的前两个应用
     */
    public static void switchToMostUsedApp(Context context) {
        // Chooses between recently used apps by last-used time, not by usage totals.
        UsageStatsManager usageStatsManager = (UsageStatsManager) context
                .getSystemService(Context.USAGE_STATS_SERVICE);
        Calendar calendar = Calendar.getInstance();
        long endTime = calendar.getTimeInMillis();
        // The one-hour window is queried in daily buckets, so each returned entry can carry a
        // last-used time from outside that hour.
        calendar.add(Calendar.HOUR, -1);// 统计前一个小时的用户使用app排序
        long startTime = calendar.getTimeInMillis();
        List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_DAILY, startTime, endTime);
        // Sorted newest first by last use, so index 0 is normally the app in front.
        Collections.sort(usageStatsList, (usageStats1, usageStats2) -> {
            if (usageStats1.getLastTimeUsed() > usageStats2.getLastTimeUsed()) {
                return -1;
            } else if (usageStats1.getLastTimeUsed() == usageStats2.getLastTimeUsed()) {
                return 0;
            } else {
                return 1;
            }
        });

        // Walks from the newest entry, removing non-launcher packages that have no launch intent,
        // and stops once three entries are kept. Entries further down are not checked. Example:
        // [A, Gone, Home, B, C] removes Gone and stops at B.
        Iterator<UsageStats> iterator = usageStatsList.iterator();
        int count = 0;
        List<String> homeApps = getHomeLauncherPackages(context);
        while (iterator.hasNext()) {
            UsageStats usageStats = iterator.next();
            if (!homeApps.contains(usageStats.getPackageName())) {
                if (isPackageMissing(context, usageStats.getPackageName())) {
                    iterator.remove();
                } else {
                    count++;
                }
            } else {
                count++;
            }

            if (count >= 3) {
                break;
            }
        }

        // An empty list, which queryUsageStats also returns when usage access has not been
        // granted, opens SettingsNavigator with code 3.
        if (usageStatsList.isEmpty()) {
            SettingsNavigator.openSettings(context, 3);
        } else {
            // A single entry is launched as is, even if it is a launcher.
            if (usageStatsList.size() == 1) {
                UsageStats usageStats = usageStatsList.get(0);
                try {
                    launchApp(usageStats.getPackageName(), context);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    Toast.makeText(context, R.string.toast_no_switch_app, Toast.LENGTH_SHORT).show();
                    LogUtils.logException(tag, e);
                }
            } else {
                // The newest entry is checked before launchers are removed. If it was a launcher,
                // the home screen is in front and the newest remaining app is launched; otherwise
                // that app is treated as the foreground one and the second is launched. Example:
                // [A, Home, B] becomes [A, B] and B is launched.
                boolean isHomeApp = getHomeLauncherPackages(context).contains(usageStatsList.get(0)
                        .getPackageName());
                // Removes launchers from the whole list. If too few entries remain for the chosen
                // index, get throws and the catch shows the no-switch toast.
                Iterator<UsageStats> mIter = usageStatsList.iterator();
                while (mIter.hasNext()) {
                    UsageStats usageStats = mIter.next();
                    if (homeApps.contains(usageStats.getPackageName())) {
                        mIter.remove();
                    }
                }
                try {
                    launchApp(isHomeApp ? usageStatsList.get(0).getPackageName() : usageStatsList
                            .get(1).getPackageName(), context);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    Toast.makeText(context, R.string.toast_no_switch_app, Toast.LENGTH_SHORT).show();
                    LogUtils.logException(tag, e);
                }

            }
        }
    }

    /**
     * Starts the package's launcher activity with a fade animation, falling back to the package's
     * plain launch intent if anything fails.
     */
    private static void launchApp(String packageName, Context context) {
        try {
            // This one camera package is started from its plain launch intent, without a new-task
            // flag or animation.
            if (packageName.equals("com.sec.android.app.camera")) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(intent);
                return;
            }
            // getPackageInfo throws for a package that is not installed, and next() throws when
            // the package has no launcher activity. Both cases land in the catch, which retries
            // with getLaunchIntentForPackage.
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.setPackage(pi.packageName);
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(i, 0);
            Iterator iterator = apps.iterator();
            // Only the first launcher activity returned is used, started by explicit component.
            ResolveInfo ri = (ResolveInfo) iterator.next();
            if (ri != null) {
                String className = ri.activityInfo.name;
                packageName = ri.activityInfo.packageName;

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(packageName, className);
                intent.setComponent(cn);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent,
                        ActivityOptions.makeCustomAnimation(context, R.anim.eas_fade_in,
                                R.anim.eas_fade_up_out).toBundle());
            }
        } catch (Exception e) {
            // Fallback launch: a null or unstartable intent ends in the no-switch toast. The
            // original exception is logged in both cases.
            try {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(intent);
            } catch (Exception e1) {
                ThrowableExtension.printStackTrace(e1);
                Toast.makeText(context, R.string.toast_no_switch_app, Toast.LENGTH_SHORT).show();
            }
            ThrowableExtension.printStackTrace(e);
            LogUtils.logException(tag, e);
        }
    }

    /**
     * Needs an intent with an explicit component; launcher membership is decided by package name
     * only.
     */
    private static boolean isHomeApp(Context context, Intent launchIntent) {
        ComponentName componentName = launchIntent.getComponent();
        String packageName = componentName.getPackageName();
        List<String> homePackages = getHomeLauncherPackages(context);
        return homePackages.contains(packageName);
    }

    /**
     * Queries PackageManager afresh on each call. It returns the package of every default-category
     * HOME activity except com.android.settings, so one package can appear more than once.
     */
    private static List<String> getHomeLauncherPackages(Context context) {
        List<String> packageNames = new ArrayList<>();
        final PackageManager pm = context.getPackageManager();
        // Activities that handle main intent and categorized HOME
        // are launchers
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resolveInfoList) {
            ActivityInfo activityInfo = info.activityInfo;
            String packageName = activityInfo.packageName;
            if (packageName.equals("com.android.settings")) {
                continue;
            }
            packageNames.add(packageName);
        }
        return packageNames;
    }

    /**
     * Returns true only when PackageManager knows the component and it is not this app's
     * ClientMainActivity. A NameNotFoundException, as for an uninstalled app, gives false.
     */
    private static boolean isActivityUsable(Context context, ComponentName componentName) {
        PackageManager packageManager = context.getPackageManager();
        boolean usable = false;
        try {
            // 排除本应用的主界面
            if (!"ComponentInfo{com.calbevex.easytouch/com.calbevex.easytouch.module.main.view.activity.ClientMainActivity}"
                    .equals(componentName.toString())) {
                // The exclusion above compares against the ComponentName.toString() form
                // "ComponentInfo{package/class}".
                ActivityInfo info = packageManager.getActivityInfo(componentName, 0);
                if (info != null
                        && info.applicationInfo.loadLabel(packageManager).toString() != null) {
                    usable = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logException(tag, e);
            ThrowableExtension.printStackTrace(e);
        }

        return usable;
    }

    public static void switchToRecentTask(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // A task later counts as running only when a process named exactly like its package exists
        // in this map.
        Map<String, ActivityManager.RunningAppProcessInfo> appProcessInfoMap = new HashMap<>();
        List<ActivityManager.RunningAppProcessInfo> mRunningProcess = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo amPro : mRunningProcess) {
            appProcessInfoMap.put(amPro.processName, amPro);
        }

        // Returns at most five tasks, most recent first. On API 21 and later, other apps' tasks
        // may be left out of this list.
        List<ActivityManager.RecentTaskInfo> recentTasks = activityManager.getRecentTasks(5,
                ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        List<ActivityManager.RecentTaskInfo> listtaskinfo = new ArrayList<ActivityManager.RecentTaskInfo>();
        for (ActivityManager.RecentTaskInfo taskInfo : recentTasks) {
            Intent launchingIntent = taskInfo.baseIntent;
            if (launchingIntent == null) {
                continue;
            }
            // 去除掉桌面
            if (isHomeApp(context, launchingIntent)) {
                continue;
            }
            // 去除掉未运行或不可用的任务
            ComponentName componentName = launchingIntent.getComponent();
            String packageName = componentName.getPackageName();
            if (componentName != null
                    && appProcessInfoMap.get(packageName) != null
                    && isActivityUsable(context, componentName)) {
                // The check comes before the add, so at most three tasks are kept.
                if (listtaskinfo.size() >= 3) {
                    break;
                }
                listtaskinfo.add(taskInfo);
            }
        }

        List<ActivityManager.RunningTaskInfo> runTaskInfo = activityManager.getRunningTasks(1);
        ComponentName runTopActivity = runTaskInfo.isEmpty() ? null : runTaskInfo.get(0).topActivity;

        if (listtaskinfo.size() > 0) {
            // 在跳转的应用历史中选取合适的app
            Intent launchIntent;
            // Unlike switchToOtherApp, the front check uses the unfiltered recent list. Recent
            // tasks [Home, A, B] launch A; [A, B, C] launch B.
            if (listtaskinfo.size() > 1) {
                // 排第一的是桌面时取第一个，否则跳过排第一的前台应用
                if (isHomeApp(context, recentTasks.get(0).baseIntent)) {
                    launchIntent = listtaskinfo.get(0).baseIntent;
                } else {
                    launchIntent = listtaskinfo.get(1).baseIntent;
                }
            } else {// 只有一个的时候，也就是桌面之外只有一个了
                launchIntent = listtaskinfo.get(0).baseIntent;
                // The same baseIntent object sits in both lists, so equality holds when the only
                // candidate is also the top recent task.
                if (recentTasks.get(0).baseIntent.equals(launchIntent)) {// 排序第一的未被过滤掉，说明是当前在前台的应用
                    Toast.makeText(context, R.string.toast_no_switch_app, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            }

            try {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            } catch (SecurityException e) {
                // 安全异常时改用该包的启动Intent
                LogUtils.logException(tag, e);
                ThrowableExtension.printStackTrace(e);
                // Same fallback as in switchToOtherApp: launch the resolved package's own launch
                // intent.
                try {
                    PackageManager packageManager = context.getPackageManager();
                    ResolveInfo resolveInfo = packageManager.resolveActivity(launchIntent, 0);
                    if (resolveInfo != null && resolveInfo.activityInfo != null) {
                        Intent intent = packageManager
                                .getLaunchIntentForPackage(resolveInfo.activityInfo.packageName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        if (context instanceof Activity) {
                            ((Activity) context).overridePendingTransition(R.anim.push_up_in,
                                    R.anim.push_up_out);
                        }
                    }
                } catch (Exception e2) {
                    ThrowableExtension.printStackTrace(e2);
                    Toast.makeText(context.getApplicationContext(),
                            context.getString(R.string.error_security_exception),
                            Toast.LENGTH_LONG).show();
                    LogUtils.logException(tag, e2);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                Toast.makeText(context.getApplicationContext(),
                        context.getString(R.string.error_security_exception), Toast.LENGTH_LONG)
                        .show();
                LogUtils.logException(tag, e);
            }
        } else {
            Toast.makeText(context, R.string.toast_no_switch_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports true when the package has no launch intent, and also when the lookup throws.
     */
    private static boolean isPackageMissing(Context context, String packageName) {
        boolean missing = true;
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            missing = launchIntent == null ? true : false;
        } catch (Exception e) {
            LogUtils.logException(tag, e);
        }
        return missing;
    }

    /**
     * Any ringer mode other than the three known values maps to STATUS_INVALIDE.
     */
    public static SwitchStatus getRingerMode2(Context context) {
        AudioManager mAudioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        SwitchStatus status = null;
        switch (mAudioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                status = SwitchStatus.RINGER_MODE_NORMAL;
                break;
            case AudioManager.RINGER_MODE_SILENT:
                status = SwitchStatus.RINGER_MODE_SILENT;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                status = SwitchStatus.RINGER_MODE_VIBRATE;
                break;
            default:
                status = SwitchStatus.STATUS_INVALIDE;
                break;
        }
        return status;
    }

    /**
     * 检测Gps是否打开
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;
        try {
            // Any exception from the provider check leaves the result false.
            gpsEnabled = lm
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {

        }
        return gpsEnabled;
    }

    /**
     * 检查蓝牙是否打开
     */
    public static boolean isBluetoothOn() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();
        if (bluetoothAdapter != null) {
            // Starts at STATE_OFF so that a SecurityException while reading the state reports
            // Bluetooth as off. STATE_TURNING_ON already counts as on.
            int state = BluetoothAdapter.STATE_OFF;
            try {
                state = bluetoothAdapter.getState();
            } catch (SecurityException securityException) {
            }
            if (state == BluetoothAdapter.STATE_ON
                    || state == BluetoothAdapter.STATE_TURNING_ON) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 需要权限
     */
    public static void setBluetoothEnabled(boolean enable) {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (enable) {
                // Does nothing without an adapter; enable and disable only start the change, which
                // finishes later.
                bluetoothAdapter.enable();
            } else {
                bluetoothAdapter.disable();
            }
        }
    }

    /**
     * 判断是否启用自动旋转屏幕
     *
     * @return <ul>
     * <li><b>true</b> 自动旋转屏幕</li>
     * <li><b>false</b> 非自动旋转屏幕</li>
     * </ul>
     */
    public static boolean isAutoRotateEnabled(Context context) {
        ContentResolver cr = context.getContentResolver();
        // A missing setting reads as 0 and so reports auto-rotate as off.
        return 1 == Settings.System.getInt(cr,
                Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    /**
     * 设置是否自动旋转屏幕
     *
     * @param autoRotateOn 是否自动旋转屏幕
     */
    public static void setAutoRotate(Context context, boolean autoRotateOn) {
        ContentResolver cr = context.getContentResolver();
        // Stores 1 for on and 0 for off, the same values the getter compares against.
        Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION,
                autoRotateOn ? 1 : 0);
    }

    /**
     * 检测飞行模式是否已经被开启。 <b>api 17</b> 之后的飞行模式与设置数据库的 <b>airplane_mode_on</b> 属性值有关。
     *
     * @return 返回 true,飞行模式已启用， 否则为禁用状态。
     */
    public static boolean isAirplaneModeOn(Context context) {

        int val = 0;
        try {
            // Below API 17 the value is read from the System table, from API 17 on from the Global
            // table. A missing setting throws, leaving val at 0 and the result false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                val = Settings.System.getInt(context.getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON);
            } else {
                val = Settings.Global.getInt(context.getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON);
            }
        } catch (Exception e) {

        }
        return 1 == val;
    }

    public static boolean isAutoBrightnessEnabled(Context context) {
        boolean autoBrightnessOn = false;
        try {
            // A missing setting throws SettingNotFoundException, which is logged and reported as
            // manual brightness.
            int bright_mode = Settings.System.getInt(context
                            .getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            autoBrightnessOn = (bright_mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } catch (Settings.SettingNotFoundException e) {
            LogUtils.logException(tag, e);
            ThrowableExtension.printStackTrace(e);
        }
        return autoBrightnessOn;
    }

    public static void setAutoBrightness(Context context, boolean enable) {
        try {
            // 1 is the automatic mode value and 0 is manual; failures, such as a missing
            // write-settings permission, are only printed.
            Settings.System.putInt(
                    context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, enable ? 1 : 0);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static int getScreenBrightness(Context context) {
        int brightness = 0;
        // 判断是否开启了自动亮度调节
        if (isAutoBrightnessEnabled(context)) {
            try {
                float value = Settings.System.getFloat(
                        context.getContentResolver(),
                        "screen_auto_brightness_adj");
                // In automatic mode the adjustment float is mapped linearly onto 0..255: -1 gives
                // 0, 0 gives 127 (127.5 truncated), 1 gives 255. A missing key leaves 0.
                brightness = (int) (255 * (value + 1) / 2);
            } catch (Exception e) {
                LogUtils.logException(tag, e);
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            try {
                // Manual mode reads the stored level directly; any failure returns 0.
                brightness = Settings.System.getInt(
                        context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);// 从0到255
            } catch (Exception e) {
                LogUtils.logException(tag, e);
                ThrowableExtension.printStackTrace(e);
            }
        }
        return brightness;
    }

    public static void setScreenBrightness(Context activity, int value) {
        String brand = Build.BRAND;
        String model = Build.MODEL;
        // For one listed model and for one brand, when OemCompat reports kind 3 with level 202 or
        // higher, levels of 10 or less are written as 0. For example, 8 becomes 0 and 11 stays 11.
        if ("H30-T00".equals(Build.MODEL) || (brand != null && brand.contains("Xiaomi"))) {
            int kind = OemCompat.getKind();
            if (kind == 3
                    && OemCompat.getLevel() >= 202) {
                if (value <= 10) {
                    value = 0;
                }
            }
        }
        // First write of the level, with observers of the brightness URI notified. Any Throwable
        // is printed and ignored.
        try {
            try {
                ContentResolver contentResolver = activity.getContentResolver();
                Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, value);
                contentResolver.notifyChange(uri, null);
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }
        } finally {
            // The finally block reads the stored level back (0 if missing) and writes again only
            // when it differs, giving a first write that did not take one more try. For example, a
            // stored 100 after a request for 120 triggers another write and notification.
            try {
                ContentResolver contentResolver = activity.getContentResolver();
                int oldValue = Settings.System.getInt(contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS, 0);
                if (oldValue != value) {
                    Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, value);
                    contentResolver.notifyChange(uri, null);
                }

            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 设置休眠时刻
     */
    public static void setScreenOffTimeout(Context context, int time) {
        try {
            // SCREEN_OFF_TIMEOUT is in milliseconds, so 30000 means 30 seconds; failures are
            // logged and ignored.
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, time);
        } catch (Exception e) {
            LogUtils.logException(tag, e);
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static int getScreenOffTimeout(Context context) {
        int current = -1;
        try {
            // Returns -1 when the setting does not exist.
            current = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            LogUtils.logException(tag, e);
            ThrowableExtension.printStackTrace(e);
        }
        return current;
    }
}
