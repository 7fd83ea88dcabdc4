/*
 * Handles the charge panel item. ID_FOUR records a usage event, calls OemCompat.canNotify, hides
 * the panel and reports true. ID_ONE closes the panel and reports false, as does any other id.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.view.View;

import com.calbevex.easytouch.module.compat.oem.OemCompat;
import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;

public final class ChargeAction extends PanelCommand {

    @Override
    public boolean execute(View panelButton, int statusId) {
        switch (statusId) {
            case ActionModeIds.ID_FOUR:
                StatsReporter.reportFuncs("Mainpanel_Funcs_Charge");
                OemCompat.canNotify(context);
                panel.setShownAnimated(false, false);
                return true;
            case ActionModeIds.ID_ONE:
                closePanel();
                return false;
        }
        return false;
    }

}
