package com.calbevex.easytouch.image;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbevex.easytouch.application.ETApplication;

/**
 * Lets a task run at most once per interval; the time of its last run is kept per key.
 */
public class ThrottleUtils {

    private static SharedPreferences prefs() {
        return ETApplication.getInstance().getSharedPreferences("throttle", Context.MODE_PRIVATE);
    }

    /** True when the task under key never ran or last ran at least interval ms before now. */
    public static boolean isDue(String key, long interval, long now) {
        long last = prefs().getLong(key, 0L);
        return last == 0L || now - last >= interval;
    }

    public static void markDone(String key) {
        prefs().edit().putLong(key, System.currentTimeMillis()).apply();
    }
}
