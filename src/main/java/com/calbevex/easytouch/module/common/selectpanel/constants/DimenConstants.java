/*
 * Holds a 72 dp icon size, converted to pixels once when the class is first loaded.
 */
package com.calbevex.easytouch.module.common.selectpanel.constants;

import com.calbevex.easytouch.base.util.DensityUtil;

public final class DimenConstants {

    public static final int ICON_SIZE = DensityUtil.dpToPx(72.0F);
}
