/*
 * Holds only constants: each array is an ordered list of candidate packages for one kind of vendor
 * screen (battery management, security center, auto start) plus image viewers as a fallback. Some
 * packages appear in more than one list.
 */
package com.calbevex.easytouch.module.launch;

/**
 * Packages of the vendor apps that BaseCompat tries to launch, in the order they are tried.
 */
public final class LaunchPackages {
    public static final String[] BATTERY_MANAGER_PACKAGES = {
            "com.miui.powerkeeper",
            "com.huawei.systemmanager",
            "com.samsung.android.sm",
            "com.coloros.oppoguardelf",
            "com.iqoo.powersaving",
            "com.toolwiz.batterymaster.htc"
    };

    public static final String[] SECURITY_CENTER_PACKAGES = {
            "com.miui.securitycenter",
            "com.huawei.systemmanager",
            "com.meizu.safe",
            "com.coloros.safecenter",
            "com.iqoo.secure",
            "com.samsung.android.sm"
    };

    public static final String[] AUTO_START_PACKAGES = {
            "com.miui.securitycenter",
            "com.huawei.systemmanager",
            "com.coloros.safecenter",
            "com.oppo.safe",
            "com.meizu.safe",
            "com.iqoo.secure"
    };

    /**
     * Image viewer candidates, tried in this order.
     */
    public static final String[] IMAGE_FALLBACK_PACKAGES = {
            "com.android.gallery3d",
            "com.miui.gallery",
            "com.google.android.apps.photos",
            "com.sec.android.gallery3d"
    };

    /**
     * Private so the constant holder is never instantiated.
     */
    private LaunchPackages() {
    }
}
