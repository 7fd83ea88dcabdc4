/*
 * Sends a back-key action from the panel through BackKeyModel and lets only one request run at a
 * time. ID_FOUR sets the static running flag, hands BackKeyModel a callback and returns true. The
 * callback clears the flag and reports the stats event.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.view.View;

import com.calbevex.easytouch.base.baseclass.UnboundedDisposableSubscriber;
import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;
import com.calbevex.easytouch.module.service.model.keyaction.BackKeyModel;

public final class BackCommand extends PanelCommand {
    private BackKeyModel backHelper;
    /**
     * Static, so it is shared by every BackCommand: while it is true, any instance's ID_FOUR
     * returns false at once without doing anything.
     */
    static boolean running = false;

    @Override
    public final boolean execute(View view, int actionMode) {
        boolean consumed = false;

        switch (actionMode) {
            case ActionModeIds.ID_ONE:
                closePanel();
                break;
            case ActionModeIds.ID_FOUR:
                if (running) {
                    return false;
                }

                // Created on the first ID_FOUR and reused by later calls on this instance.
                if (backHelper == null) {
                    backHelper = new BackKeyModel(context);
                }

                running = true;
                UnboundedDisposableSubscriber<Object> callback = new UnboundedDisposableSubscriber<Object>() {
                    @Override
                    public void onNext(Object aBoolean) {
                        // Only onNext clears the flag; until it arrives, further back requests are
                        // refused.
                        running = false;
                        StatsReporter.reportEvent("MainPanel_Back", "From", from);
                    }
                };

                backHelper.execute(callback, entity);
                consumed = true;
                break;
        }

        return consumed;
    }
}
