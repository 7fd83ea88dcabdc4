/*
 * Handles one panel entry's actions by id. ID_FOUR reports a boost event and starts a clean
 * through the panel, ID_ONE closes the panel, and ID_TWO opens memory settings and then hides the
 * panel. panel, entity, from and context are inherited from PanelCommand, and true is returned
 * only for ID_FOUR.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.view.View;

import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.compat.device.DeviceCompat;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.view.PanelItemView;

public final class BoostAction extends PanelCommand {
    @Override
    public final boolean execute(View anchor, int actionId) {
        boolean consumed = false;
        switch (actionId) {
            case ItemTypeUtils.ActionModeIds.ID_FOUR:
                StatsReporter.reportEvent("MainPanel_Boost", "From", from);
                // startClean is given the icon child when the anchor is a PanelItemView and the
                // anchor itself otherwise, so any View can serve as the target.
                if (anchor instanceof PanelItemView) {
                    panel.startClean(entity, ((PanelItemView) anchor).getIconView());
                } else {
                    panel.startClean(entity, anchor);
                }
                consumed = true;
                break;
            case ItemTypeUtils.ActionModeIds.ID_ONE:
                closePanel();
                break;
            case ItemTypeUtils.ActionModeIds.ID_TWO:
                DeviceCompat.openMemorySettings(context);
                panel.setShownAnimated(false, false);
                break;
        }
        return consumed;
    }
}
