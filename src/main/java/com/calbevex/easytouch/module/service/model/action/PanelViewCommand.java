/*
 * Switches the panel to the tapped view on ID_FOUR and closes the panel on ID_ONE. execute returns
 * false for every mode.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.view.View;

import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;
import com.calbevex.easytouch.module.service.view.BasePanelView;

public final class PanelViewCommand extends PanelCommand {

    @Override
    public final boolean execute(View view, int actionMode) {
        switch (actionMode) {
            case ActionModeIds.ID_ONE:
                closePanel();
                break;
            case ActionModeIds.ID_FOUR:
                // Views that are not a BasePanelView are ignored.
                if (view instanceof BasePanelView) {
                    panel.setPanelView(((BasePanelView) view));
                }
                break;
        }

        return false;
    }
}
