/*
 * Panel action that flips GPS by trying a direct settings write, then the test-provider switch,
 * and finally opening the location settings screen for the user. ID_FOUR reports usage and returns
 * the result of toggleGps. ID_TWO calls the OEM float-window helper, ignores its result and hides
 * the panel, and ID_ONE closes the panel. Only ID_FOUR can return true.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.base.util.SystemUtils;
import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.compat.oem.OemCompat;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;

public final class GpsCommand extends PanelCommand {

    @Override
    public final boolean execute(View view, int id) {
        boolean status = false;
        switch (id) {
            case ItemTypeUtils.ActionModeIds.ID_ONE:
                closePanel();
                break;
            case ItemTypeUtils.ActionModeIds.ID_TWO:
                OemCompat.canShowFloatWindowSetting(context);
                panel.setShownAnimated(false, false);
                break;
            case ItemTypeUtils.ActionModeIds.ID_FOUR:
                StatsReporter.reportFuncs("Mainpanel_Funcs_GPS");
                status = toggleGps();
                break;
            default:
                break;
        }
        return status;
    }

    @Override
    public final SwitchStatus getStatus() {
        return SystemUtils.isGpsEnabled(context) ? SwitchStatus.SWITCH_STATUS_ON : SwitchStatus.SWITCH_STATUS_OFF;
    }

    private boolean toggleGps() {
        boolean launched = true;
        boolean enable;
        // When an item is bound, the desired state is the opposite of its recorded status;
        // otherwise it is the opposite of the live GPS state. For example, an item showing ON asks
        // to disable GPS.
        if (entity != null) {
            enable = entity.status != SwitchStatus.SWITCH_STATUS_ON;
        } else {
            enable = !SystemUtils.isGpsEnabled(context);
        }
        try {
            Settings.Secure.setLocationProviderEnabled(context.getContentResolver(),
                    LocationManager.GPS_PROVIDER, enable);
        } catch (Exception e) {
            LogUtils.logException("GpsCommand", e);
            ThrowableExtension.printStackTrace(e);

            try {
                LocationManager locationManager =
                        (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, enable);
            } catch (Exception exception) {
                LogUtils.logException("GpsCommand", exception);
                ThrowableExtension.printStackTrace(exception);
                // No direct way to switch GPS, open the location settings instead
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no activity handles the location source settings, the general settings screen
                // is tried. launched turns false only when that second launch also fails.
                if (!ActivityLauncher.startIntent(context, intent, 0)) {
                    intent.setAction(Settings.ACTION_SETTINGS);
                    launched = ActivityLauncher.startIntent(context, intent, 0);
                }
                ActivityLauncher.collapseStatusBar(context);
                panel.setShownAnimated(false, false);
            }
        }
        // Returns true whenever either direct switch call returns without throwing, and the panel
        // stays visible in that case. Only the settings fallback collapses the status bar and
        // hides the panel.
        return launched;
    }
}
