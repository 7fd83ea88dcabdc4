/*
 * Clamps a float into the range 0 to max.
 */
package com.calbevex.easytouch.module.guide.welcome;

public final class MathUtils {
    public static float clamp(float value, float max) {
        return Math.max(0, Math.min(max, value));
    }
}
