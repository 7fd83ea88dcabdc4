/*
 * Launches a system toggle through DeviceCompat on ID_FOUR and closes the panel on ID_ONE.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.view.View;

import com.calbevex.easytouch.module.compat.device.DeviceCompat;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;

public final class SystemToggleAction extends PanelCommand {
    @Override
    public final boolean execute(View anchor, int actionId) {
        boolean consumed = false;
        switch (actionId) {
            case ItemTypeUtils.ActionModeIds.ID_FOUR:
                // The launch result sets both the return value and whether the panel hides, so a
                // failed launch leaves the panel shown and returns false.
                consumed = DeviceCompat.launchSystemToggle(context);
                if (consumed) {
                    panel.setShownAnimated(false, false);
                }
                break;
            case ItemTypeUtils.ActionModeIds.ID_ONE:
                closePanel();
                break;
        }
        return consumed;
    }
}
