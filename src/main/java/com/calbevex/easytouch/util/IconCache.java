/*
 * A process-wide LRU cache of icons behind static synchronized methods. Until init runs, get
 * returns null and put does nothing.
 */
package com.calbevex.easytouch.util;

import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

/**
 * App icons by package name, kept while the app lists scroll. The size is in bytes.
 */
public class IconCache {
    private static LruCache<String, Drawable> cache;

    /** Makes the cache once. */
    public static synchronized void init(int maxBytes) {
        if (cache == null) {
            cache = new LruCache<String, Drawable>(Math.max(1, maxBytes)) {
                @Override
                protected int sizeOf(String key, Drawable value) {
                    // Estimates the bytes as width times height times 4, e.g. a 48x48 icon counts
                    // 9216. A result of zero or below counts as 1.
                    return Math.max(1, value.getIntrinsicWidth() * value.getIntrinsicHeight() * 4);
                }
            };
        }
    }

    public static void setCacheSize(int maxBytes) {
        synchronized (IconCache.class) {
            // Clearing the cache first makes init build a new one, so all cached icons are
            // dropped.
            cache = null;
            init(maxBytes);
        }
    }

    public static synchronized Drawable get(String packageName) {
        return cache == null ? null : cache.get(packageName);
    }

    public static synchronized void put(String packageName, Drawable icon) {
        if (cache != null) {
            cache.put(packageName, icon);
        }
    }
}
