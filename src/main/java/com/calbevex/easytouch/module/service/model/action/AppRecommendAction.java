/*
 * Handles a panel item by its action mode: ID_ONE closes the panel, while ID_FOUR logs a click
 * event, opens the NativeAdManager wall activity and then calls the panel's animated show change.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.view.View;

import com.analytics.sdk.Analytics;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;
import com.calbevex.easytouch.nativead.NativeAdManager;

public final class AppRecommendAction extends PanelCommand {
    @Override
    public final boolean execute(View view, int actionMode) {
        switch(actionMode) {
            case ActionModeIds.ID_ONE:
                closePanel();
                break;
            case ActionModeIds.ID_FOUR:
                Analytics.logEvent(ETApplication.getInstance(), "MainPanel_Featured_click");
                NativeAdManager.getInstance().openWallActivity(context);
                panel.setShownAnimated(true, false);
                break;
        }
        // Returns false in every mode, including modes the switch does not list.
        return false;
    }
}
