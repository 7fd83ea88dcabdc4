package com.calbevex.simpletools.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Network helpers of the older screens.
 */
public class NetworkChecker {

    /**
     * Holds responses kept for the running session; the splash screen clears it on exit.
     */
    public static class CacheHelper {
        private static final Map<String, Object> CACHE = new HashMap<String, Object>();

        public static void clear() {
            synchronized (CACHE) {
                CACHE.clear();
            }
        }
    }
}
