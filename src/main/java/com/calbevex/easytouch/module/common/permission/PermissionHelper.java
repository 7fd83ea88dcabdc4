/*
 * Checks and starts runtime permission requests across Android versions. hasPermissions handles
 * usage-stats access and overlay drawing as special cases through app ops or Settings, and checks
 * everything else with PermissionChecker. createRequest picks a builder by context type.
 * getDeniedPermissions filters a list through hasPermissions one entry at a time.
 */
package com.calbevex.easytouch.module.common.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.base.util.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class PermissionHelper {
    /**
     * The special cases apply only when exactly one permission is passed; inside a longer array
     * both go through the general loop. An empty array returns true.
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String... permissions) {
        // Usage stats access is an app op, so its mode decides the result: allowed gives true,
        // default falls back to the manifest permission check, and any other mode gives false.
        if (permissions.length == 1 && permissions[0].equals(Manifest.permission.PACKAGE_USAGE_STATS)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return true;
            }
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());

            if (mode == AppOpsManager.MODE_DEFAULT) {
                int hasUsageStatsAccess = PermissionChecker.checkSelfPermission(context, Manifest.permission.PACKAGE_USAGE_STATS);
                return hasUsageStatsAccess == PackageManager.PERMISSION_GRANTED;
            } else if (mode == AppOpsManager.MODE_ALLOWED) {
                return true;
            } else {
                return false;
            }
        } else if (permissions.length == 1 && permissions[0].equals("SYSTEM_ALERT_WINDOW")) {
            return hasOverlayPermission(context);
        } else {
            // Before Marshmallow, permissions were granted at install, so this branch returns true
            // without checking.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true;
            }

            for (String permission : permissions) {
                int result = PermissionChecker.checkSelfPermission(context, permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Each Activity gets a new ActivityPermissionRequest. Any other context reuses the single
     * shared PermissionRequest and overwrites its context, so all such requests share one state
     * object.
     */
    public static PermissionRequestBuilder createRequest(@NonNull Context context) {
        PermissionRequestBuilder builder;
        if (context instanceof Activity) {
            builder = new ActivityPermissionRequest((Activity) context);
        } else {
            PermissionRequest request = PermissionRequest.getInstance();
            builder = request;
            request.context = context;
        }
        return builder;
    }

    private static boolean hasOverlayPermission(Context context) {
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Any exception from canDrawOverlays counts as not granted.
                granted = Settings.canDrawOverlays(context);
            } catch (Exception e) {
                granted = false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            granted = checkOverlayAppOps(context);
        } else {
            granted = true;
        }
        return granted;
    }

    private static boolean checkOverlayAppOps(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Stays MODE_IGNORED if the reflective call throws, so a failure reads as not granted.
            int result = AppOpsManager.MODE_IGNORED;
            try {
                // Outside a binder call, getCallingUid returns this process's own uid.
                Object obj = invokeAppOpsCheck(manager, "checkOp", Binder.getCallingUid(), context.getPackageName());
                result = (Integer) obj;
            } catch (Exception e) {
                LogUtils.logException("PermissionRequester", e);
            }
            return result == AppOpsManager.MODE_ALLOWED;
        }
        return true;
    }

    // 24 is the hidden app op code for drawing over other apps
    private static Object invokeAppOpsCheck(AppOpsManager manager, String method, int uid, String packageName) {
        // -1 is returned when lookup or invocation fails; it never equals MODE_ALLOWED, so
        // checkOverlayAppOps reads it as not granted.
        Object result = -1;
        Class clazz = manager.getClass();
        try {
            Class[] paramTypes = new Class[]{Integer.TYPE, Integer.TYPE, String.class};
            Object[] params = new Object[]{24, uid, packageName};
            Method appOpMethod = clazz.getDeclaredMethod(method, paramTypes);
            result = appOpMethod.invoke(manager, params);
        } catch (Exception e) {
            LogUtils.logException("PermissionRequester", e);
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Keeps the input order and any duplicates. Each entry is checked on its own, so the
     * single-permission special cases apply to every entry here.
     */
    static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> result = new ArrayList<String>(1);
        for (String permission : permissions) {
            if (!hasPermissions(context, permission)) {
                result.add(permission);
            }
        }
        return result;
    }
}
