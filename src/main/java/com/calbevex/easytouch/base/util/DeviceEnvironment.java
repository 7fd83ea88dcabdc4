/*
 * Answers questions about the running device: root status, model, process name, storage locations
 * and free space, available RAM, locale and keyguard state. Root status is computed once when the
 * class loads, by probing fixed su paths and then running "which su", and is cached for isRooted.
 * Storage lookup chains helpers: getAppStorageDir asks getStoragePath, which lists volume paths
 * from StorageManager by reflection and checks with isVolumeMounted that the first is mounted,
 * falling back to the primary external storage directory. The caller's named subdirectory is
 * created under that root, with the app cache directory as the last resort.
 */
package com.calbevex.easytouch.base.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.application.ETApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/**
 * <br/> Functions: 设备环境相关接口
 * <br/> Description:相关接口类
 */
public final class DeviceEnvironment {

    /**
     * Locations where an su binary is commonly installed; checkRooted returns true as soon as any
     * one of them exists.
     */
    private static final String[] rootBinaryPaths = {
            "/system/xbin/su",
            "/system/sbin/su",
            "/system/bin/su",
            "/system/sd/xbin/su",
            "/su/bin/su",
            "/sbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su"
    };

    private static DecimalFormat decimalFormat = new DecimalFormat("0.0");

    private static boolean rooted = false;

    static {
        // Runs once at class load, so the file probes and the spawned process run on whichever
        // thread first touches this class, and a later change in root status is not seen.
        rooted = checkRooted();
    }

    /**
     * 写在Build.MODEL里
     */
    public static String getDeviceModel() {
        // Reads the system property through the hidden SystemProperties.get by reflection; any
        // failure, including the class or method being absent, is printed and null is returned.
        try {
            @SuppressLint("PrivateApi")
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            return (String) get.invoke(c, "ro.product.model");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * 是否已root
     */
    public static boolean isRooted() {
        return rooted;
    }

    private static boolean checkRooted() {

        // File probes come first because they are cheap; the shell command is spawned only if none
        // of the paths exist.
        for (String path : rootBinaryPaths) {
            if (new File(path).exists()) {
                return true;
            }
        }

        Process process = null;
        BufferedReader in = null;
        try {
            // Asks the shell where su is; a non-empty first output line containing "su" counts as
            // rooted, while an IOException from exec or reading is swallowed and the result is
            // false.
            process = Runtime.getRuntime().exec("which su");
            in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = in.readLine();
            if (!TextUtils.isEmpty(line) && line.contains("su")) {
                return true;
            }
        } catch (IOException e) {
        } finally {
            // Closing the reader and destroying the process in finally releases them on every
            // path, including the early return of true.
            IoUtils.closeQuietly(in);
            if (process != null) {
                process.destroy();
            }
        }

        return false;
    }


    /**
     * 获取当前进程名
     * @param context Context实体
     * @return String
     */
    public static String getCurrentProcessName(Context context) {
        // Matches this process's pid against the running app processes; returns null when the list
        // is null or empty or when no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses == null || runningAppProcesses.isEmpty()) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
            if (process != null && process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }
    /**
     * 判断卷状态
     * @param context Context实体
     * @param path String
     * @return boolean
     */
    private static boolean isVolumeMounted(Context context, String path) {
        if (path == null) {
            return false;
        }
        StorageManager manager = getStorageManager(context);
        if (manager != null) {
            try {
                // Asks StorageManager for the state of this particular volume by reflection; an
                // IllegalArgumentException from the reflective call drops through to the primary
                // external storage state.
                return "mounted".equals((String) ReflectUtils.callMethod("getVolumeState", manager, new Class[]{String.class}, new Object[]{path}));
            } catch (IllegalArgumentException e) {
            }
        }
        // Also reached when no StorageManager is available, so the answer then concerns primary
        // external storage rather than the given path.
        return Environment.getExternalStorageState().equals("mounted");
    }
    /**
     * 获取存储路径
     * @param context Context实体
     * @return String
     */
    private static String getStoragePath(Context context) {
        String path = null;
        StorageManager manager = getStorageManager(context);
        //通过反射调用StorageManager的getVolumePaths()，获取卷路径集合
        if (manager != null){
            String[] vols;
            try {
                // Volume paths come from the hidden getVolumePaths method; if the reflective call
                // throws IllegalArgumentException, the method returns null at once instead of
                // using the fallback below.
                vols = (String[]) ReflectUtils.callMethod("getVolumePaths", manager, null, null);
            } catch (IllegalArgumentException e) {
                return null;
            }

            // Only the first volume is considered, and only if it is mounted; otherwise the
            // primary external storage directory is returned.
            if (vols != null && vols.length > 0 && isVolumeMounted(context, vols[0])){
                path = vols[0];
            }

        }
        return TextUtils.isEmpty(path) ? Environment.getExternalStorageDirectory().getAbsolutePath() : path;

    }
    /**
     * 获取StorageManager实例
     */
    private static StorageManager getStorageManager(Context context) {
        StorageManager manager = null;
        try {
            // Exceptions from getSystemService are swallowed, so callers must handle a null
            // manager.
            manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        } catch (Exception e) {
        }
        return manager;
    }
    /**
     * 以File的形式获取当前应用程序的存储句柄
     * @param context Context实体
     * @param storageName 存储名称
     * @return File
     */
    public static File getAppStorageDir(Context context, String storageName) {
        if (context == null) {
            return null;
        }
        String path = getStoragePath(context);
        // Second attempt: tries the second listed volume if it is mounted, then the primary
        // external storage directory.
        if (TextUtils.isEmpty(path)) {
            StorageManager manager = getStorageManager(context);
            if (manager != null) {
                String[] vps = (String[]) ReflectUtils.callMethod("getVolumePaths", manager, null, null);
                if (vps != null && vps.length >= 2 && isVolumeMounted(context, vps[1])){
                    path = vps[1];
                }
            }
            if (TextUtils.isEmpty(path)) {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
        if (TextUtils.isEmpty(path)) {
            // Uses the app-private directory from getDir as a further fallback when no external
            // path was found.
            path = context.getDir(storageName, Context.MODE_PRIVATE).getAbsolutePath();
        }
        if (!TextUtils.isEmpty(path)) {
            // Creates the named subdirectory under the chosen root; a failed mkdirs, for example
            // on unwritable storage, is caught by the exists check and leads to the cache
            // directory below.
            File file = new File(path + File.separator + storageName);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (file.exists()) {
                return file;
            }
        }
        // Last resort under the app cache directory, returned whether or not mkdirs succeeded.
        File file = new File(context.getCacheDir(), storageName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }


    public static String getBuildDisplay() {
        // Lowercases the value and strips its spaces, so "ABC 1.0 Build" becomes "abc1.0build"; a
        // null DISPLAY yields an empty string.
        return Build.DISPLAY != null ? Build.DISPLAY.toLowerCase().replace(" ", "") : "";
    }


    /**
     * 是否挂载外部disk
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * 外部disk可用内存大小（MB）
     */
    public static long getExternalAvailableMb() {
        String manufacturer = Build.MANUFACTURER;
        String device = Build.DEVICE;

        // For one specific manufacturer and device pair, removed external storage reports a fixed
        // 5 MB instead of querying StatFs.
        if (manufacturer.equals("ZTE") && device.equals("U930HD")) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
                return 5;
            }
        }

        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Free bytes are divided by 1,048,576 and truncated; for example, 262,144 available blocks
        // of 4,096 bytes give 1,073,741,824 bytes, which is 1024 MB.
        return availableBlocks * blockSize / (1024 * 1024);
    }


    /**
     * 获取可用内存大小
     * @param context Context实体
     * @return 可用内存
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // The value is in bytes, as reported in ActivityManager.MemoryInfo.availMem.
        return mi.availMem;
    }

    /**
     * 是否阿拉伯地区
     * @return 是否阿拉伯地区
     */
    public static boolean isArabicLocale() {
        String locale = Locale.getDefault().getLanguage();
        // Compares only the language code, so any locale with language "ar" matches whatever its
        // country.
        return locale != null && locale.trim().equalsIgnoreCase("ar");
    }

    /**
     * 锁屏是否有键盘锁
     * @return 锁屏是否有键盘锁
     */
    public static boolean isKeyguardLocked() {
        KeyguardManager mKeyguardManager = (KeyguardManager) ETApplication.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
        // Uses the application instance rather than a caller's context; returns true while the
        // keyguard restricts input.
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }
}
