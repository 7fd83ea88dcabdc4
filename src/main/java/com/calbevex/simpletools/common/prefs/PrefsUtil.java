/*
 * Forwards each int and boolean read or write unchanged to PreferenceUtil, so both classes see the
 * same keys and values; it offers no string access.
 */
package com.calbevex.simpletools.common.prefs;

/**
 * Same store as PreferenceUtil, under the name some screens use.
 */
public class PrefsUtil {

    public static int getInt(String key, int defValue) {
        return PreferenceUtil.getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return PreferenceUtil.getBoolean(key, defValue);
    }

    public static void putInt(String key, int value) {
        PreferenceUtil.putInt(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceUtil.putBoolean(key, value);
    }
}
