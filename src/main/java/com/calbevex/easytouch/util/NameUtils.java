package com.calbevex.easytouch.util;

import android.content.Context;

/**
 * Search keys of app labels, built on PinyinUtils.
 */
public class NameUtils {

    /** The words joined, e.g. "wei xin" gives "weixin". */
    public static String getFullPinyin(String pinyin) {
        return pinyin.replaceAll("\\s+", "");
    }

    public static String getInitials(String pinyin) {
        return PinyinUtils.initialsOf(pinyin);
    }

    public static String convert(Context context, String text) {
        return PinyinUtils.toPinyin(text);
    }

    public static boolean shouldConvert(String text) {
        return PinyinUtils.hasHan(text);
    }

    /** Typed search text with non-breaking spaces as plain spaces. */
    public static String normalize(String text) {
        return text.replace('\u00a0', ' ');
    }
}
