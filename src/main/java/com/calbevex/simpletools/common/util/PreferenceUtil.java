package com.calbevex.simpletools.common.util;

/**
 * Same store as prefs.PreferenceUtil, under the name some screens use.
 */
public class PreferenceUtil {

    public static boolean getBoolean(String key, boolean defValue) {
        return com.calbevex.simpletools.common.prefs.PreferenceUtil.getBoolean(key, defValue);
    }
}
