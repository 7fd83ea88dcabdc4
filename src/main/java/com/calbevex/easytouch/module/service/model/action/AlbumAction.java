/*
 * Handles the panel's gallery item. Mode ID_FOUR asks the system selector for the gallery app and
 * hides the panel only if the launch succeeds. Mode ID_ONE just closes the panel.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.Intent;
import android.view.View;

import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;

/**
 * Panel item that opens the default gallery app.
 */
public final class AlbumAction extends PanelCommand {
    @Override
    public final boolean execute(View anchor, int actionId) {
        // This is true only after a successful gallery launch. Mode ID_ONE, any other mode and a
        // failed launch all return false.
        boolean consumed = false;
        switch (actionId) {
            case ItemTypeUtils.ActionModeIds.ID_FOUR:
                Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (ActivityLauncher.startActivity(context, intent, 0)) {
                    panel.setShownAnimated(false, false);
                    consumed = true;
                }
                break;
            case ItemTypeUtils.ActionModeIds.ID_ONE:
                closePanel();
                break;
        }
        return consumed;
    }
}
