/*
 * Opens the dialer on ID_FOUR and closes the panel on ID_ONE. True is returned only when the
 * launch succeeds.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.Intent;
import android.view.View;

import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;

public final class DialerAction extends PanelCommand {
    @Override
    public final boolean execute(View anchor, int actionId) {
        boolean consumed = false;
        switch (actionId) {
            case ItemTypeUtils.ActionModeIds.ID_FOUR:
                // ACTION_DIAL carries no data here, so the dialer opens with no number filled in.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // NEW_TASK lets the start work from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                boolean launched = ActivityLauncher.startActivity(context, intent, 0);
                // If the launch fails, the panel stays shown and false is returned.
                if (launched) {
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
