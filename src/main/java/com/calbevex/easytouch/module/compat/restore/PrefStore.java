package com.calbevex.easytouch.module.compat.restore;

import android.text.TextUtils;

import com.calbevex.easytouch.application.ETApplication;

import java.io.File;

/**
 * Typed reads of the settings an older version kept in "pref.conf" in the files folder.
 */
public final class PrefStore {

    private static File configFile() {
        return new File(ETApplication.getInstance().getFilesDir(), "pref.conf");
    }

    /**
     * True when the older version left a settings file to restore.
     */
    public static boolean needsRestore() {
        return configFile().length() > 0;
    }

    /**
     * Null when the key was not stored.
     */
    public static String getString(String key) {
        PrefFileCache.getInstance(configFile().getParent());
        return PrefFileCache.get(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        return Boolean.parseBoolean(value.trim());
    }

    public static int getInt(String key, int defValue) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
