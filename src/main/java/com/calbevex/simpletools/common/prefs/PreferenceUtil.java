/*
 * Wraps the application instance's default SharedPreferences for typed reads and writes by key.
 * Each call looks the store up again through prefs(). Writes go through apply(), so a value is
 * visible to later reads at once while the disk write finishes in the background.
 */
package com.calbevex.simpletools.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calbevex.easytouch.application.ETApplication;

/**
 * The app's default shared preferences, reached without a context.
 */
public class PreferenceUtil {

    /**
     * Not cached, so it needs ETApplication.getInstance() to return the running application by the
     * time of the first read or write.
     */
    static SharedPreferences prefs() {
        Context context = ETApplication.getInstance();
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
