/*
 * Toggles Wi-Fi from the panel. getStatus and the ID_FOUR task both read the state through
 * isWifiEnabled2, and the task writes the opposite through WifiManager on TaskRunner. ID_TWO calls
 * OemCompat.canLaunchAtBoot and hides the panel, and ID_ONE closes it. execute returns true for
 * every mode, including modes with no case.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.compat.oem.OemCompat;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;

public final class WifiCommand extends PanelCommand {

    @Override
    public final boolean execute(View view, int actionMode) {
        switch (actionMode) {
            case ActionModeIds.ID_ONE:
                closePanel();
                break;
            case ActionModeIds.ID_TWO:
                OemCompat.canLaunchAtBoot(context);
                panel.setShownAnimated(false, false);
                break;
            case ActionModeIds.ID_FOUR:
                StatsReporter.reportFuncs("Mainpanel_Funcs_WIFI");

                TaskRunner.runTask(1, () -> {
                    // The state is read inside the task, so the direction follows the state when
                    // the task runs: Wi-Fi off gives setWifiEnabled(true).
                    boolean enabled = !isWifiEnabled2();

                    // The system service is taken from the application context rather than from
                    // context itself.
                    WifiManager wifiManager = (WifiManager) context
                            .getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);

                    try {
                        // A thrown exception is only printed; nothing reports the failure to the
                        // caller.
                        wifiManager.setWifiEnabled(enabled);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                });
                break;
        }
        return true;
    }

    @Override
    public final SwitchStatus getStatus() {
        return isWifiEnabled2() ? SwitchStatus.SWITCH_STATUS_ON : SwitchStatus.SWITCH_STATUS_OFF;
    }

    /**
     * Static and tied to the ETApplication singleton, so it needs no command instance.
     */
    private static boolean isWifiEnabled2() {
        final Context context = ETApplication.getInstance().getApplicationContext();
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }
}
