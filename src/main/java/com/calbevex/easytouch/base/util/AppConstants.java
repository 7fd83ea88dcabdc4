package com.calbevex.easytouch.base.util;

/**
 * Constants shared by the app's modules.
 */
public final class AppConstants {
    /**
     * Package-name prefix of EasyTouch theme packages (ThemeUtils.isEasyTouchPackage).
     */
    public static final String PACKAGE_PREFIX = "com.calbevex.easytouch.theme";

    private AppConstants() {
    }
}
