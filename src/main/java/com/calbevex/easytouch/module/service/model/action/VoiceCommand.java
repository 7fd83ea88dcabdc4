/*
 * Opens the panel's volume setting page for this entry on ID_FOUR and returns true only there.
 * ID_TWO calls OemCompat.canWakeLock and hides the panel, and ID_ONE closes it.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.view.View;

import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.compat.oem.OemCompat;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.PanelPage;

public final class VoiceCommand extends PanelCommand {

    @Override
    public final boolean execute(View view, int actionMode) {
        boolean consumed = false;
        switch (actionMode) {
            case ActionModeIds.ID_ONE:
                closePanel();
                break;
            case ActionModeIds.ID_TWO:
                OemCompat.canWakeLock(context);
                panel.setShownAnimated(false, false);
                break;
            case ActionModeIds.ID_FOUR:
                StatsReporter.reportFuncs("Mainpanel_Funcs_Voice");
                // entity is whatever setEntity last stored, or null if setEntity was never called.
                panel.showAppDetail(PanelPage.PANEL_PAGE_VOLUME_SETTING, entity);
                consumed = true;
                break;
        }

        return consumed;
    }

    @Override
    public final SwitchStatus getStatus() {
        // Same result as the base class: the entry has no on/off state to show.
        return SwitchStatus.STATUS_INVALIDE;
    }
}
