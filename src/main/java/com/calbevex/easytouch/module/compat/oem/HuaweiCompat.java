/*
 * Opens Huawei system manager screens for the guides, after storing the matching guide text in
 * messages. getLevel parses the EMUI property and caches the result in level. isAvailable and the
 * screen choices read that field directly, so their result depends on getLevel having run. Each
 * guide tries screens in order through launch and stops at the first that starts. Float window
 * settings fall back to the BaseCompat behaviour.
 */
package com.calbevex.easytouch.module.compat.oem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.SystemPropertyReader;

/**
 * Handler for the "huawei" and "honor" brands. The EMUI version gives the level: 116 for 1.6, 120
 * for 2.x, 130 for 3.0, 131 for 3.1 and later, 100 otherwise; the system manager screens differ by
 * level.
 */
final class HuaweiCompat extends BaseCompat {
    private static final String MANAGER = "com.huawei.systemmanager";

    @Override
    public boolean isAvailable() {
        return level == 116 || level == 120 || level == 130 || level == 131;
    }

    @Override
    public int getLevel() {
        if (level == -1) {
            // "EmotionUI_3.1", "EMUI2.3"...: the digits after the prefix give major and minor.
            String ver = SystemPropertyReader.getSystemProperty("ro.build.version.emui", "");
            // Set before parsing, so a missing property or a parse failure leaves 100, and the -1
            // check above does not run the parse again.
            level = 100;
            if (!TextUtils.isEmpty(ver)) {
                // Stripping everything but digits and dots turns "EmotionUI_3.1" into "3.1", so
                // parts is ["3","1"] and the level becomes 131. "EMUI2.3" gives 120. A value with
                // no digits leaves "", parseInt throws, and the level stays 100.
                String[] parts = ver.replaceAll("[^0-9.]", "").split("\\.");
                try {
                    int major = Integer.parseInt(parts[0]);
                    int minor = parts.length > 1 && parts[1].length() > 0 ? Integer.parseInt(parts[1]) : 0;
                    // Any major above 3 also counts as 131; versions such as 1.5 or 0.x match no
                    // branch and stay 100.
                    if (major > 3 || (major == 3 && minor >= 1)) {
                        level = 131;
                    } else if (major == 3) {
                        level = 130;
                    } else if (major == 2) {
                        level = 120;
                    } else if (major == 1 && minor >= 6) {
                        level = 116;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return level;
    }

    @Override
    public boolean prepareGuildTip(Context context) {
        // Protected apps keep running after the screen is locked.
        messages.put(4, getHtmlString(context, R.string.message_emui_guildtip_des));
        // The || chain stops at the first screen that starts; the message is stored whether or not
        // any screen does.
        return launch(context, "com.huawei.systemmanager.optimize.process.ProtectActivity")
                || launch(context, level == 120 ? "com.huawei.systemmanager.SystemManagerMainActivity"
                : "com.huawei.systemmanager.mainscreen.MainScreenActivity");
    }

    @Override
    public boolean prepareAutoStartTip(Context context) {
        messages.put(5, getHtmlString(context, R.string.message_autostart_emui));
        return launch(context, "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
                || launch(context, "com.huawei.systemmanager.optimize.bootstart.BootStartActivity")
                || launch(context, level == 120 ? "com.huawei.systemmanager.SystemManagerMainActivity"
                : "com.huawei.systemmanager.mainscreen.MainScreenActivity");
    }

    @Override
    public boolean openFloatWindowSettings(Context context) {
        // EMUI 3.0 keeps the float window switch in the notification manager, later versions in
        // the system manager, EMUI 2 in its main screen.
        String screen;
        // Levels 100 and 116 go straight to the base settings without storing message 9.
        if (level == 130) {
            screen = "com.huawei.notificationmanager.ui.NotificationManagmentActivity";
        } else if (level == 131) {
            screen = "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity";
        } else if (level == 120) {
            screen = "com.huawei.systemmanager.SystemManagerMainActivity";
        } else {
            return super.openFloatWindowSettings(context);
        }
        messages.put(9, getHtmlString(context, R.string.message_floatwindow_guildtip_des));
        return launch(context, screen) || super.openFloatWindowSettings(context);
    }

    private static boolean launch(Context context, String className) {
        Intent intent = new Intent();
        // The component is fixed inside the system manager package. The boolean from
        // startActivitySafely is what moves the callers' || chains on to the next screen.
        intent.setClassName(MANAGER, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return ActivityLauncher.startActivitySafely(context, intent, 0);
    }
}
