/*
 * Toggles Bluetooth from the panel. getStatus reads the adapter state, and ID_FOUR queues a
 * ToggleRunnable on TaskRunner and returns true without waiting for it. ID_TWO calls
 * OemCompat.canBatteryExempt and hides the panel, and ID_ONE closes it.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.view.View;

import com.calbevex.easytouch.base.util.SystemUtils;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.compat.oem.OemCompat;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;

public final class ToggleCommand extends PanelCommand {

    @Override
    public final boolean execute(View view, int actionMode) {
        switch (actionMode) {
            case ActionModeIds.ID_ONE:
                closePanel();
                break;
            case ActionModeIds.ID_TWO:
                OemCompat.canBatteryExempt(context);
                panel.setShownAnimated(false, false);
                break;
            case ActionModeIds.ID_FOUR:
                // The toggle direction is decided when the task runs, not here.
                TaskRunner.runTask(1, new ToggleRunnable(this));
                return true;
        }
        return false;
    }

    @Override
    public final SwitchStatus getStatus() {
        // Any state that SystemUtils does not report as on counts as off.
        return SystemUtils.isBluetoothOn() ? SwitchStatus.SWITCH_STATUS_ON : SwitchStatus.SWITCH_STATUS_OFF;
    }
}
