/*
 * Holds process-wide constants for the floating panel: a table of delay steps, button sizes in
 * pixels read from dimension resources, and flags comparing the running Android API level against
 * fixed thresholds. Every value is computed once, when the class is first loaded.
 */
package com.calbevex.easytouch.module.action;

import android.os.Build;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.DensityUtil;

public final class PanelConfig {

    public static final int[] DELAY_STEPS = new int[] { 0, 3000, 5000, 10000, 20000 };

    public static final int DEFAULT_BUTTON_SIZE = DensityUtil.dpToPx(48.0F);

    public static final int MIN_BUTTON_SIZE = DensityUtil.getDimensionPixelSize(R.dimen.float_button_min_size);

    public static final int MAX_BUTTON_SIZE = DensityUtil.getDimensionPixelSize(R.dimen.float_button_max_size);

    /**
     * Static fields initialize in declaration order, so DEFAULT_BUTTON_SIZE is already set when it
     * is passed to scaleSize here.
     */
    public static final int DEFAULT_BUTTON_PX = ActivityLauncher.scaleSize(DEFAULT_BUTTON_SIZE);

    public static final boolean HAS_MARSHMALLOW = Build.VERSION.SDK_INT >= 23;

    public static final boolean HAS_LOLLIPOP_MR1 = Build.VERSION.SDK_INT >= 22;

    public static final boolean HAS_LOLLIPOP = Build.VERSION.SDK_INT >= 21;

    public static final boolean HAS_KITKAT = Build.VERSION.SDK_INT >= 19;

    public static final boolean HAS_JELLY_BEAN_MR1 = Build.VERSION.SDK_INT >= 17;

    public static final boolean HAS_JELLY_BEAN_MR2 = Build.VERSION.SDK_INT >= 18;

    public static final boolean HAS_JELLY_BEAN = Build.VERSION.SDK_INT >= 16;

}
