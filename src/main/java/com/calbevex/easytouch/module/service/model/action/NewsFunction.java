/*
 * For ID_FOUR, starts whatever activity handles the app's news action and then calls
 * setShownAnimated(true, false) on the panel. For ID_ONE, closes the panel. Every mode returns
 * false.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.Intent;
import android.view.View;

import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;

public final class NewsFunction extends PanelCommand {
    @Override
    public final boolean execute(View view, int actionMode) {
        if (actionMode == ActionModeIds.ID_FOUR) {
            Intent intent = new Intent("com.calbevex.easytouch.action.NEWS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            this.panel.setShownAnimated(true, false);
        } else if (actionMode == ActionModeIds.ID_ONE) {
            closePanel();
        }
        return false;
    }
}
