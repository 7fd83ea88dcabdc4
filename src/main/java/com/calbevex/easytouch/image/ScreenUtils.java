package com.calbevex.easytouch.image;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;

import com.calbevex.easytouch.base.util.DeviceEnvironment;

import java.util.Locale;

/**
 * Screen and language checks of the older settings screens.
 */
public class ScreenUtils {

    public static boolean isArabicLanguage() {
        return DeviceEnvironment.isArabicLocale();
    }

    public static boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /** Right-to-left languages put the settings page on the left of the panel pager. */
    public static boolean isToLeft() {
        return isRtl();
    }

    public static boolean isTablet() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** From Lollipop on, some gesture actions exist only on Huawei ROMs. */
    public static boolean isBrandCheckNeeded() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
