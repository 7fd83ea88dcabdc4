/*
 * Handles the main panel's App entry. ID_ONE closes the panel through closePanel. ID_FOUR reports
 * a stats event, opens the selection panel with fixed request values, dispatches event 16 and
 * returns true. Every other mode returns false, so callers treat it as not consumed.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.view.View;

import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelLauncherImpl;
import com.calbevex.easytouch.module.common.selectpanel.interactor.RequestValues;
import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;

public final class AppCommand extends PanelCommand {

    @Override
    public final boolean execute(View view, int actionMode) {
        boolean consumed = false;
        switch (actionMode) {
            case ActionModeIds.ID_ONE:
                closePanel();
                break;
            case ActionModeIds.ID_FOUR:
                // from holds whatever executeFrom last stored, and is null if only executeDefault
                // has run.
                StatsReporter.reportEvent("MainPanel_App", "From", from);
                RequestValues requestValues = new RequestValues();
                requestValues.fromWhere = 8;
                requestValues.tabFlag = 4;
                requestValues.clickMode = 2;

                // The request values and mode are set on the builder before launch is called.
                PanelLauncherImpl.create(context)
                        .setRequestValues(requestValues)
                        .setMode(2)
                        .launch();

                EventDispatcher.getInstance().dispatch(16, false, false);
                consumed = true;
                break;
        }

        return consumed;
    }
}
