package com.calbevex.easytouch.util;

/**
 * Cleans a label before it is spelled out: non-breaking spaces become plain ones.
 */
public class OrientationUtil {

    public static String normalize(String text) {
        return text == null ? "" : text.replace('\u00a0', ' ').trim();
    }
}
