/*
 * Converts dp values and dimension resources to pixels and reads the screen size and the system
 * bar heights from display metrics. Most public methods are aliases that funnel into dpToPx,
 * getDimensionPixelSize or getSystemDimension, so changing one of those changes every alias built
 * on it.
 */
package com.calbevex.easytouch.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.calbevex.easytouch.application.ETApplication;

/**
 * Unit conversion and screen sizes. Calls without a Context use the application's resources, or
 * the system's before the application exists.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    private static Resources getResources() {
        ETApplication application = ETApplication.getInstance();
        // System resources hold only framework values, so an app dimension id asked for before the
        // application exists cannot be found there.
        return application != null ? application.getResources() : Resources.getSystem();
    }

    private static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    /** dp to pixels, rounded. */
    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: at density
        // 2.75, 10 dp gives 27.5 + 0.5 = 28.
        return (int) (dp * getDisplayMetrics().density + 0.5F);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int toPx(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** The pixel size of a dimension resource. */
    public static int getDimensionPixelSize(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    public static int getPixelSize(int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int toPx(int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        return getSystemDimension("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return getSystemDimension("navigation_bar_height");
    }

    private static int getSystemDimension(String name) {
        Resources system = Resources.getSystem();
        // getIdentifier returns 0 when the framework has no such dimension, and then 0 px is
        // returned instead of a failed lookup.
        int id = system.getIdentifier(name, "dimen", "android");
        return id > 0 ? system.getDimensionPixelSize(id) : 0;
    }
}
