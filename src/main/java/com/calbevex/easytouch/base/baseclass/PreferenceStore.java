/*
 * Typed wrapper over one private SharedPreferences file, chosen by name at construction from the
 * application context. Single values are written with apply, which returns before the disk write.
 * The string-list helpers keep a list as one string joined with '|': removeFromStringList reads
 * that list, edits it and writes it back through putStringList.
 */
package com.calbevex.easytouch.base.baseclass;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbevex.easytouch.application.ETApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public abstract class PreferenceStore {

    private final SharedPreferences prefs;

    public PreferenceStore(String preferenceName) {
        prefs = ETApplication.getInstance().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    protected final void putBoolean2(String key, boolean value) {
        // apply writes asynchronously; a following get in this process already sees the value.
        prefs.edit().putBoolean(key, value).apply();
    }

    protected final boolean getBoolean(String key, boolean defaultVal) {
        return prefs.getBoolean(key, defaultVal);
    }

    protected final void putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    protected final String getString(String key, String defaultVal) {
        return prefs.getString(key, defaultVal);
    }

    protected final void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    protected final long getLong(String key, long defaultVal) {
        return prefs.getLong(key, defaultVal);
    }

    protected final void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    protected final int getInt(String key, int defaultVal) {
        return prefs.getInt(key, defaultVal);
    }

    /**
     * Splits on '|' and drops empty tokens. Example: stored "a||b" gives [a, b], and an absent key
     * or an empty string gives an empty list.
     */
    protected final List<String> getStringList(String key) {
        String stringList = getString(key, "");
        StringTokenizer tokenizer = new StringTokenizer(stringList, "|");
        List<String> strings = new ArrayList<>();
        String temp;
        while (tokenizer.hasMoreTokens()){
            temp = tokenizer.nextToken();
            if (!temp.equals("")) {
                strings.add(temp);
            }
        }
        return strings;
    }

    /**
     * Joins with '|' and no trailing separator: [a, b] becomes "a|b". Entries containing '|' come
     * back split, and empty entries vanish on read.
     */
    protected final void putStringList(List<String> tos, String key) {
        StringBuilder builder = new StringBuilder();
        for (String s : tos) {
            if (builder.length() > 0) {
                builder.append('|');
            }
            builder.append(s);
        }
        putString2(key, builder.toString());
    }

    /**
     * Removes one occurrence per element of ls and writes back only if something changed. Example:
     * stored "a|b|a" with ls [a] becomes "b|a", and the method returns true.
     */
    protected final boolean removeFromStringList(List<String> ls, String key) {
        List<String> nums = getStringList(key);
        boolean b = false;
        for (String num : ls) {
            if (nums.indexOf(num) != -1) {
                b = true;
                nums.remove(num);
            }
        }
        if (b) {
            putStringList(nums, key);
        }
        return b;
    }

    public final void commit2() {
        // Commits an editor holding no changes, synchronously, and ignores the boolean result.
        prefs.edit().commit();
    }
}
