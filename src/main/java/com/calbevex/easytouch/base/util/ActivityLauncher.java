package com.calbevex.easytouch.base.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevex.easytouch.application.ETApplication;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Starts activities and reads what the system knows about apps, services and icons. Starting never
 * throws: a failure is logged and reported as {@code false}. Calls without a Context use the
 * application. Callers use several names for one operation; each group delegates to one method.
 */
public final class ActivityLauncher {

    private static final String TAG = "ActivityLauncher";

    /** Launcher icons are drawn for a 48 dp square. */
    private static final int ICON_SIZE_DP = 48;

    private ActivityLauncher() {
    }

    private static Context app() {
        return ETApplication.getInstance();
    }

    // ---- starting activities

    /**
     * Starts {@code intent} with {@code flags} added; a context that is not an activity gets
     * FLAG_ACTIVITY_NEW_TASK. Returns false when nothing could be started.
     */
    public static boolean launch(Context context, Intent intent, int flags) {
        try {
            intent.addFlags(flags);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            return false;
        }
    }

    public static boolean launch(Context context, Intent intent) {
        return launch(context, intent, 0);
    }

    public static boolean startActivity(Context context, Intent intent, int flags) {
        return launch(context, intent, flags);
    }

    public static boolean startActivitySafely(Context context, Intent intent, int flags) {
        return launch(context, intent, flags);
    }

    public static boolean startIntent(Context context, Intent intent, int flags) {
        return launch(context, intent, flags);
    }

    public static boolean startActivitiesSafely(Context context, Intent[] intents) {
        try {
            if (!(context instanceof Activity) && intents.length > 0) {
                intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivities(intents);
            return true;
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            return false;
        }
    }

    public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            return false;
        }
    }

    /** Starts the launcher entry {@code component} in its own task. */
    public static boolean startComponent(ComponentName component) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(component);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return launch(app(), intent, 0);
    }

    public static boolean openUri(Context context, Uri uri) {
        return launch(context, new Intent(Intent.ACTION_VIEW, uri), 0);
    }

    public static boolean openUri(Uri uri) {
        return openUri(app(), uri);
    }

    public static boolean callPhone(Context context, String number) {
        return launch(context, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)), 0);
    }

    public static boolean sendSms(Context context, String number) {
        return launch(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)), 0);
    }

    public static boolean sendEmail(Context context, String address) {
        return launch(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)), 0);
    }

    /** Starts {@code action} on a contact's value (for example a number or an address). */
    public static boolean startContactAction(Context context, String action, String value) {
        return launch(context, new Intent(action, Uri.parse(value)), 0);
    }

    /** Opens the screen where the user lets this app change system settings. */
    public static boolean openWriteSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        return launch(context, intent, 0);
    }

    /** Opens the system settings home screen. */
    public static boolean openSettingsFallback(Context context) {
        return launch(context, new Intent(Settings.ACTION_SETTINGS), 0);
    }

    /** Opens the system's recent apps screen through the status bar service; throws if it can't. */
    public static void openRecentTasks() throws Exception {
        Class<?> serviceManager = Class.forName("android.os.ServiceManager");
        IBinder binder = (IBinder) serviceManager.getMethod("getService", String.class).invoke(null, "statusbar");
        Class<?> statusBarClass = Class.forName(binder.getInterfaceDescriptor());
        Object statusBar = statusBarClass.getClasses()[0].getMethod("asInterface", IBinder.class).invoke(null, binder);
        Method toggle = statusBarClass.getMethod("toggleRecentApps");
        toggle.setAccessible(true);
        toggle.invoke(statusBar);
    }

    /** Checks that the smart power manager is installed; throws when it isn't. */
    public static void prepareSmartPower() throws PackageManager.NameNotFoundException {
        app().getPackageManager().getPackageInfo("com.coloros.oppoguardelf", 0);
    }

    /** Starts the uninstall of this app, after removing its device admin, which would block it. */
    public static void uninstallApp(Activity activity) {
        DevicePolicyManager policyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        List<ComponentName> admins = policyManager == null ? null : policyManager.getActiveAdmins();
        if (admins != null) {
            for (ComponentName admin : admins) {
                if (activity.getPackageName().equals(admin.getPackageName())) {
                    policyManager.removeActiveAdmin(admin);
                }
            }
        }
        launch(activity, getUninstallIntent(activity), 0);
    }

    /** True when the system has a screen that uninstalls this app. */
    public static boolean canUninstall() {
        return isResolvable(getUninstallIntent(app()));
    }

    private static Intent getUninstallIntent(Context context) {
        return new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + context.getPackageName()));
    }

    // ---- status bar

    @SuppressLint("WrongConstant")
    private static void callStatusBar(Context context, String method) {
        try {
            Object statusBar = context.getSystemService("statusbar");
            statusBar.getClass().getMethod(method).invoke(statusBar);
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
        }
    }

    /** Closes the notification shade, so that a screen just started shows. */
    public static void collapseStatusBar(Context context) {
        callStatusBar(context, "collapsePanels");
    }

    public static void afterStart(Context context) {
        collapseStatusBar(context);
    }

    public static void onSettingsOpened(Context context) {
        collapseStatusBar(context);
    }

    public static void expandNotificationBar(Context context) {
        callStatusBar(context, "expandNotificationsPanel");
    }

    // ---- icons

    /** The icon size in pixels mapped to the screen density at which a 48 dp icon has that size. */
    public static int scaleSize(int sizePx) {
        return sizePx * DisplayMetrics.DENSITY_DEFAULT / ICON_SIZE_DP;
    }

    /** The activity's icon drawn for {@code density} (dpi), or the app's, or the default icon. */
    public static Drawable getActivityIcon(ActivityInfo info, int density) {
        PackageManager pm = app().getPackageManager();
        int iconRes = info.getIconResource();
        if (iconRes != 0) {
            try {
                Resources resources = pm.getResourcesForApplication(info.applicationInfo);
                Drawable icon = resources.getDrawableForDensity(iconRes, density, null);
                if (icon != null) {
                    return icon;
                }
            } catch (Exception e) {
                LogUtils.logException(TAG, e);
            }
        }
        return info.loadIcon(pm);
    }

    public static Drawable getActivityIcon(ComponentName component, int density) {
        try {
            ActivityInfo info = app().getPackageManager().getActivityInfo(component, 0);
            return getActivityIcon(info, density);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logException(TAG, e);
            return app().getPackageManager().getDefaultActivityIcon();
        }
    }

    public static Drawable loadIcon(ComponentName component, int density) {
        return getActivityIcon(component, density);
    }

    public static Drawable loadAppIcon(ComponentName component, int density) {
        return getActivityIcon(component, density);
    }

    public static Drawable loadIcon(ComponentName component) {
        return getActivityIcon(component, app().getResources().getDisplayMetrics().densityDpi);
    }

    // ---- queries

    public static boolean isAppInstalled(String packageName) {
        try {
            app().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSystemApp(ApplicationInfo info) {
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /** True when the package has a launcher entry. */
    public static boolean isLaunchable(String packageName) {
        return app().getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public static boolean canLaunch(String packageName) {
        return isLaunchable(packageName);
    }

    public static boolean isResolvable(Intent intent) {
        return app().getPackageManager().resolveActivity(intent, 0) != null;
    }

    /** True when the top task belongs to a home screen app. */
    public static boolean isLauncherOnTop(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
                return false;
            }
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setPackage(tasks.get(0).topActivity.getPackageName());
            return context.getPackageManager().resolveActivity(home, 0) != null;
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            return false;
        }
    }

    /** True when a notification with these flags can be dismissed by the user. */
    public static boolean isClearable(int flags) {
        return (flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR)) == 0;
    }

    public static boolean shouldCollect(int flags) {
        return isClearable(flags);
    }

    // ---- services

    /** True when this app's service {@code serviceClass} is running. */
    public static boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isRunning(Class<?> serviceClass) {
        return isServiceRunning(serviceClass);
    }

    public static boolean isServiceEnabled(Class<?> serviceClass) {
        return isServiceRunning(serviceClass);
    }

    /** True when a running service of this app is a notification listener (the system bound it). */
    public static boolean isNotificationListenerConnected() {
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                if (!app().getPackageName().equals(service.service.getPackageName())) {
                    continue;
                }
                try {
                    if (NotificationListenerService.class.isAssignableFrom(Class.forName(service.service.getClassName()))) {
                        return true;
                    }
                } catch (ClassNotFoundException e) {
                    // a service of another process or version: not ours to check
                }
            }
        }
        return false;
    }

    /** True when the secure setting {@code key} lists {@code serviceClass}, or (null) any service of this app. */
    private static boolean isListedInSetting(String key, Class<?> serviceClass) {
        Context context = app();
        String value = Settings.Secure.getString(context.getContentResolver(), key);
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        for (String entry : value.split(":")) {
            ComponentName component = ComponentName.unflattenFromString(entry);
            if (component == null || !context.getPackageName().equals(component.getPackageName())) {
                continue;
            }
            if (serviceClass == null || serviceClass.getName().equals(component.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** True when the accessibility service {@code serviceClass} of this app is turned on. */
    public static boolean isAccessibilityEnabled(Class<?> serviceClass) {
        return isListedInSetting(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, serviceClass);
    }

    /** True when any accessibility service of this app is turned on. */
    public static boolean isAccessibilityEnabled() {
        return isAccessibilityEnabled(null);
    }

    public static boolean isAccessibilityServiceEnabled(Class<?> serviceClass) {
        return isAccessibilityEnabled(serviceClass);
    }

    /** True when the notification listener {@code serviceClass} of this app has notification access. */
    public static boolean isNotificationListenerEnabled(Class<?> serviceClass) {
        return isListedInSetting("enabled_notification_listeners", serviceClass);
    }

    public static boolean isNotificationListenerEnabled() {
        return isNotificationListenerEnabled(null);
    }

    // ---- menus

    /**
     * Tints the toolbar icons of the menu items {@code ids} with the toolbar's icon colour, once
     * the menu views exist.
     */
    public static void tintMenuIcons(final Activity activity, final int[] ids) {
        final View decor = activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                TypedArray a = activity.obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.colorControlNormal});
                int color = a.getColor(0, 0);
                a.recycle();
                if (color == 0) {
                    return;
                }
                for (int id : ids) {
                    View view = decor.findViewById(id);
                    if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                        ((ImageView) view).getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    } else if (view instanceof TextView) {
                        for (Drawable drawable : ((TextView) view).getCompoundDrawables()) {
                            if (drawable != null) {
                                drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                            }
                        }
                    }
                }
            }
        });
    }

    public static void setupMenuItems(Activity activity, int[] ids) {
        tintMenuIcons(activity, ids);
    }
}
