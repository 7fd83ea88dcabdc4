/*
 * Toggles screen auto-rotation from the panel. On M and later, it first sends the user to grant
 * system-settings write access when that access is missing. getStatus reports the rotation
 * setting, which ID_FOUR flips.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.SystemUtils;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.common.guildtip.SettingsNavigator;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;

public final class WriteSettingsCommand extends PanelCommand {
    @Override
    public final boolean execute(View view, int actionMode) {
        // Starts true so that ID_FOUR returns true; ID_ONE and other modes reset it to false.
        boolean consumed = true;
        switch (actionMode) {
            case ActionModeIds.ID_ONE:
                // No break: after closing the panel, ID_ONE falls into default and returns false.
                closePanel();
            default:
                consumed = false;
                break;
            case ActionModeIds.ID_FOUR:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without write access, the rotation is not touched; both settings helpers run
                    // and true is returned.
                    if (!Settings.System.canWrite(context)) {
                        SettingsNavigator.openSettings(context, 10);
                        ActivityLauncher.openWriteSettings(context);
                        panel.setShownAnimated(true, false);
                        return true;
                    }
                }

                // With rotation on, setAutoRotate receives false.
                final boolean isSwitchOn = getStatus() == SwitchStatus.SWITCH_STATUS_ON;
                SystemUtils.setAutoRotate(context, !isSwitchOn);
                break;
        }
        return consumed;
    }

    @Override
    public final SwitchStatus getStatus() {
        return SystemUtils.isAutoRotateEnabled(context) ? SwitchStatus.SWITCH_STATUS_ON : SwitchStatus.SWITCH_STATUS_OFF;
    }
}
