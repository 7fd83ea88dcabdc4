/*
 * Toggles mobile data from a panel item and reports whether it is on. getStatus reads the current
 * mobile data state on every call and keeps no cached copy. For ID_FOUR, execute flips the state
 * by calling ConnectivityManager's setMobileDataEnabled through reflection. If any step throws, it
 * opens a settings screen chosen by OemCompat.getKind(), using the two private launch helpers.
 * ID_ONE closes the panel, and ID_TWO calls OemCompat.canNotificationAccess and then hides the
 * panel.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.NetworkUtils;
import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.compat.oem.OemCompat;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;

import java.lang.reflect.Method;

public final class MobileDataFunction extends PanelCommand {

    @Override
    public final SwitchStatus getStatus() {
        return NetworkUtils.isMobileDataEnabled(this.context) ? SwitchStatus.SWITCH_STATUS_ON : SwitchStatus.SWITCH_STATUS_OFF;
    }

    @Override
    public final boolean execute(View view, int actionMode) {
        // Only ID_FOUR changes mobile data, and it returns true only when the reflective call
        // finishes without throwing.
        if (actionMode == ActionModeIds.ID_FOUR) {
            StatsReporter.reportFuncs("Mainpanel_Funcs_MobileNetWork");
            try {
                // The target state is the inverse of the current one: if data is enabled this is
                // false, and if it is disabled this is true.
                boolean enable = NetworkUtils.isMobileDataEnabled(this.context) ? false : true;
                ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
                Class[] parameterTypes = new Class[1];
                // Boolean.TYPE is the primitive boolean, so the lookup matches
                // setMobileDataEnabled(boolean); a lookup with Boolean.class would not find that
                // signature.
                parameterTypes[0] = Boolean.TYPE;
                // setMobileDataEnabled is a hidden API, so it is reached through reflection
                Method method = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", parameterTypes);
                // setAccessible lets invoke proceed even when the method is not accessible to this
                // class.
                method.setAccessible(true);
                Object[] args = new Object[1];
                args[0] = Boolean.valueOf(enable);
                method.invoke(connectivityManager, args);
                return true;
            } catch (Exception localException) {
                // toggling directly failed: open a settings screen where the user can do it
                try {
                    // For kind 4 the first component is tried, then the data roaming action if
                    // that throws. Kinds 3 and 6 try the roaming action first and the data usage
                    // summary second. Every other kind goes straight to the data usage summary. If
                    // the second attempt in a branch also throws, the outer catch absorbs it.
                    if (OemCompat.getKind() == 4) {
                        try {
                            startComponent("com.coloros.simsettings", "com.coloros.simsettings.OppoSimSettingsActivity");
                        } catch (Exception localException1) {
                            openDataRoamingSettings();
                        }
                    } else if ((OemCompat.getKind() == 3) || (OemCompat.getKind() == 6)) {
                        try {
                            openDataRoamingSettings();
                        } catch (Exception localException2) {
                            startComponent("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
                        }
                    } else {
                        startComponent("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
                    }
                } catch (Exception localException3) {
                    // ignored
                }
                // This runs after the fallback attempts whether or not one of them started, and
                // then the panel is hidden.
                ActivityLauncher.openSettingsFallback(this.context);
                this.panel.setShownAnimated(false, false);
                localException.toString();
                return false;
            }
        } else if (actionMode == ActionModeIds.ID_ONE) {
            closePanel();
        } else if (actionMode == ActionModeIds.ID_TWO) {
            OemCompat.canNotificationAccess(this.context);
            this.panel.setShownAnimated(false, false);
        }
        // ID_ONE, ID_TWO and any unmatched mode all return false.
        return false;
    }


    /**
     * Builds an explicit intent for the given package and class. If starting it throws, the
     * callers use that exception to move on to their next option.
     */
    private void startComponent(String packageName, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        // Intent.FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }


    private void openDataRoamingSettings() {
        // Uses an implicit intent by action string, with the new-task flag for the same reason as
        // in startComponent.
        Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }
}
