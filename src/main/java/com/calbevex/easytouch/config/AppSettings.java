package com.calbevex.easytouch.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calbevex.easytouch.module.function.screenshot.ScreenshotFiles;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Settings of the older screenshot and launcher screens. The screenshot settings are the
 * service's own (ServicePrefs); these screens number the folders from 1 where the service numbers
 * them from 0, and keep the sound as "on" where the service keeps "silence".
 */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();
    private static final String KEY_LAUNCHER_APPS = "app_launcher_apps";
    /** The shortest wait before a capture; the "no delay" choice stores this plus 100 ms. */
    private static final int BASE_SCREENSHOT_DELAY = 400;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    private static ServicePrefs prefs() {
        return ServicePrefs.InstanceHolder.INSTANCE;
    }

    public static int getScreenshotMode() {
        return prefs().getScreenshotMode();
    }

    public static void setScreenshotMode(int mode) {
        prefs().setScreenshotMode(mode);
    }

    /** 1 pictures folder, 2 camera folder, 3 the app's folder. */
    public static int getScreenshotDirType() {
        return prefs().getScreenshotSaveDir() + 1;
    }

    public static void setScreenshotDirType(int type) {
        prefs().setScreenshotSaveDir(type - 1);
    }

    public static String getScreenshotDirPath(Context context, int type) {
        return ScreenshotFiles.getScreenshotDir(context, type - 1).getAbsolutePath();
    }

    /** In milliseconds. */
    public static int getScreenshotDelay() {
        return prefs().getScreenshotDelayTime();
    }

    public static void setScreenshotDelay(int delay) {
        prefs().setScreenshotDelayTime(delay);
    }

    public static int getBaseScreenshotDelay() {
        return BASE_SCREENSHOT_DELAY;
    }

    public static boolean isScreenshotSoundEnabled() {
        return !prefs().isScreenshotSilence();
    }

    public static void setScreenshotSoundEnabled(boolean enabled) {
        prefs().setScreenshotSilence(!enabled);
    }

    /** The activities chosen for the app launcher. */
    public static ArrayList<ComponentName> getApps(Context context) {
        ArrayList<ComponentName> apps = new ArrayList<ComponentName>();
        for (String name : prefs(context).getStringSet(KEY_LAUNCHER_APPS, new HashSet<String>())) {
            ComponentName component = ComponentName.unflattenFromString(name);
            if (component != null) {
                apps.add(component);
            }
        }
        return apps;
    }

    public void addApp(Context context, ComponentName component) {
        Set<String> names = new HashSet<String>(prefs(context).getStringSet(KEY_LAUNCHER_APPS, new HashSet<String>()));
        names.add(component.flattenToString());
        prefs(context).edit().putStringSet(KEY_LAUNCHER_APPS, names).apply();
    }

    public void removeApp(Context context, ComponentName component) {
        Set<String> names = new HashSet<String>(prefs(context).getStringSet(KEY_LAUNCHER_APPS, new HashSet<String>()));
        names.remove(component.flattenToString());
        prefs(context).edit().putStringSet(KEY_LAUNCHER_APPS, names).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
