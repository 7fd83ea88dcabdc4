/*
 * Thin wrappers around PinyinUtils. toPinyinInitials spells the text out first, so a label spelled
 * "wei xin" gives "wx".
 */
package com.calbevex.easytouch.util;

import android.content.Context;

/**
 * Search keys of shortcut labels, built on PinyinUtils.
 */
public class PinyinText {

    public static String toPinyin(String text) {
        return PinyinUtils.toPinyin(text);
    }

    public static String toPinyinInitials(String text) {
        return PinyinUtils.initialsOf(PinyinUtils.toPinyin(text));
    }

    /**
     * The context is not used.
     */
    public static String convert(Context context, String text) {
        return PinyinUtils.toPinyin(text);
    }

    public static boolean needsConversion(String text) {
        return PinyinUtils.hasHan(text);
    }
}
