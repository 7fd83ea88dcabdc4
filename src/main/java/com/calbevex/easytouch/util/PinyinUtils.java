package com.calbevex.easytouch.util;

import android.os.Build;

import java.util.Locale;

/**
 * Spells Chinese characters in Latin letters (pinyin, without tone marks) so app labels can be
 * searched and sorted by letter. Syllables are separated by spaces; other text is kept.
 */
public class PinyinUtils {
    private static Object transliterator;

    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            synchronized (PinyinUtils.class) {
                if (transliterator == null) {
                    transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
                }
                return ((android.icu.text.Transliterator) transliterator).transliterate(text);
            }
        }
        return text;
    }

    /** True when the text holds characters that toPinyin spells out. */
    public static boolean hasHan(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }

    /** The first letter of each word, e.g. "wei xin" gives "wx". */
    public static String initialsOf(String text) {
        StringBuilder sb = new StringBuilder();
        for (String word : text.trim().split("\\s+")) {
            if (word.length() > 0) {
                sb.append(word.charAt(0));
            }
        }
        return sb.toString().toLowerCase(Locale.US);
    }
}
