package com.calbevex.easytouch.base.util;

import android.content.Context;
import android.os.Vibrator;

import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

/**
 * Vibrates as touch feedback when the user turned vibration on in the settings.
 */
public final class VibrationHelper {

    private static final long SHORT_MS = 20L;
    private static final long LONG_MS = 50L;

    private VibrationHelper() {
    }

    /** A short tick for a tap ({@code shortTick}), a longer one otherwise (a long press, a hide). */
    public static void vibrate(Context context, boolean shortTick) {
        if (!ServicePrefs.InstanceHolder.INSTANCE.isVibrateSetting()) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(shortTick ? SHORT_MS : LONG_MS);
        }
    }

    public static void vibrate2(Context context, boolean shortTick) {
        vibrate(context, shortTick);
    }
}
