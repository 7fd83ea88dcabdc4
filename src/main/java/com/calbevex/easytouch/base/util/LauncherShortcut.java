/*
 * Adds a home-screen shortcut to this app's start activity by sending the launcher
 * install-shortcut broadcast. It then checks the result by querying the launcher's favorites
 * content provider for a row titled with the app name whose stored intent text contains that
 * activity. installShortcut and isShortcutInstalled both build their target through
 * getShortcutIntent, so they always describe the same activity. The provider authority is found by
 * scanning installed packages, and a value found through the generic launcher permission is cached
 * in a static field for later checks.
 */
package com.calbevex.easytouch.base.util;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.main.view.activity.StartETActivity;

import java.util.List;

public final class LauncherShortcut {
    /**
     * Authority found through the generic launcher READ_SETTINGS permission. The lookup is
     * repeated on each query while this is empty; once it is non-empty it is reused for the rest
     * of the process.
     */
    private static String settingsAuthority;
    /**
     * Built on the first call and then shared, so every later call returns the same Intent
     * instance.
     */
    private static Intent launcherIntent;


    //桌面创建快捷方式
    public static boolean installShortcut(Context context) {
        Intent intent = getShortcutIntent(context);
        String shortcutName = context.getString(R.string.app_name);
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 是否允许重复创建
        shortcutIntent.putExtra("duplicate", false);
        // 快捷方式的标题
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        // 快捷方式的图标
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.mipmap.ic_shortcut));
        // 快捷方式的动作
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // sendBroadcast returns before the launcher has handled the request. If the launcher has
        // not stored the shortcut within the 100 ms pause, false is returned even though the
        // shortcut may appear later.
        context.sendBroadcast(shortcutIntent);

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // An interrupted pause is only printed; the installed check still runs.
            ThrowableExtension.printStackTrace(e);
        }
        return isShortcutInstalled(context);
    }

    /**
     * 判断图标是否存在
     */
    public static boolean isShortcutInstalled(Context context) {
        Intent intent = getShortcutIntent(context);
        ComponentName componentName = intent.getComponent();
        // Short form of the component, e.g.
        // "com.calbevex.easytouch/.module.main.view.activity.StartETActivity". It is matched as a
        // substring of the stored intent text.
        String target = componentName.getPackageName() + "/" + componentName.getShortClassName();
        String title = context.getString(R.string.app_name);
        boolean result = queryShortcutExists(context, title, target);
        return result;
    }

    private static boolean queryShortcutExists(Context context, String title,
            String targetClass) {
        boolean result = false;
        // 查询的URI地址
        try {
            ContentResolver contentResolver = context.getContentResolver();
            StringBuilder uriBuilder = new StringBuilder();
            // Only a non-empty authority sticks in the static field, so a device with no matching
            // provider repeats this package scan on every query.
            if (TextUtils.isEmpty(settingsAuthority)) {
                settingsAuthority = findLauncherAuthority(context,
                        "com.android.launcher.permission.READ_SETTINGS");
            }
            String authority = settingsAuthority;
            // Second try: build the permission name from the default home package, so a home
            // package "x.y" gives "x.y.permission.READ_SETTINGS". When the system resolver package
            // "android" answers instead, the prefix is empty and the name becomes
            // ".permission.READ_SETTINGS". This result is not cached.
            if (authority == null || authority.trim().equals("")) {
                StringBuilder permissionBuilder = new StringBuilder();
                Intent localIntent = new Intent(Intent.ACTION_MAIN);
                localIntent.addCategory(Intent.CATEGORY_HOME);
                PackageManager packageManager = context.getPackageManager();
                ResolveInfo mResolveInfo = packageManager.resolveActivity(
                        localIntent, 0);
                String packname = "";
                if (mResolveInfo != null) {
                    if (mResolveInfo.activityInfo != null) {
                        if (mResolveInfo.activityInfo.packageName.equals("android")) {
                            packname = "";
                        } else {
                            packname = mResolveInfo.activityInfo.packageName;
                        }
                    }
                }
                permissionBuilder.append(packname).append(".permission.READ_SETTINGS");
                String permission = permissionBuilder.toString();
                authority = findLauncherAuthority(context, permission);
            }
            uriBuilder.append("content://");
            // When no provider was found, the authority is guessed from the SDK level. Below API 8
            // the original launcher is used, below API 19 launcher2, and otherwise launcher3.
            if (TextUtils.isEmpty(authority)) {
                int sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion < Build.VERSION_CODES.FROYO) {
                    uriBuilder.append("com.android.launcher.settings");
                } else if (sdkVersion < Build.VERSION_CODES.KITKAT) {
                    uriBuilder.append("com.android.launcher2.settings");
                } else {
                    uriBuilder.append("com.android.launcher3.settings");
                }
            } else {
                uriBuilder.append(authority);
            }
            uriBuilder.append("/favorites?notify=true");
            Uri CONTENT_URI = Uri.parse(uriBuilder.toString());
            // Reads only the intent column of rows whose title equals the app name. A row counts
            // only if its intent text contains the package/short-class string, so a shortcut with
            // the same title pointing elsewhere is not a match.
            Cursor cursor = contentResolver.query(CONTENT_URI, new String[] { "intent" },
                    "title=?", new String[] { title }, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String intentStr = cursor.getString(0);
                    if (intentStr != null && intentStr.contains(targetClass)) {
                        result = true;
                        break;
                    }
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure, such as an unknown authority or a denied read permission, is reported
            // as "not installed" instead of being thrown.
            result = false;
        }

        return result;

    }

    private static Intent getShortcutIntent(Context context) {
        if (launcherIntent == null) {
            // The context given on the first call supplies the package for setClass; contexts
            // passed on later calls are not used here.
            launcherIntent = new Intent(Intent.ACTION_MAIN);
            launcherIntent.addCategory(Intent.CATEGORY_DEFAULT);
            launcherIntent.setClass(context, StartETActivity.class);
        }
        return launcherIntent;
    }

    /**
     * Walks every installed package's providers and returns the authority of the first one whose
     * read or write permission equals the given name. It returns an empty string for an empty
     * name, when nothing matches, or when the package query throws.
     */
    private static String findLauncherAuthority(Context context, String permission) {
        String authority = "";
        if (TextUtils.isEmpty(permission))
            return authority;
        try {
            List<PackageInfo> packinfos = context.getPackageManager().getInstalledPackages(
                    PackageManager.GET_PROVIDERS);
            if (packinfos == null) {
                return authority;
            }
            for (PackageInfo localPackageInfo : packinfos) {
                ProviderInfo[] localProviderInfos = localPackageInfo.providers;
                if (localProviderInfos == null) {
                    continue;
                }
                for (ProviderInfo localProviderInfo : localProviderInfos) {
                    if (permission.equals(localProviderInfo.readPermission)
                            || permission.equals(localProviderInfo.writePermission)) {
                        authority = localProviderInfo.authority;
                        return authority;
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return authority;
    }
}
