/*
 * Starts the app component stored on the panel item as a launcher main activity for ID_FOUR,
 * closes the panel for ID_ONE, and hands the item's action string to OemCompat.canAccessItem for
 * ID_TWO. Only ID_FOUR returns true.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.Intent;
import android.view.View;

import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.compat.oem.OemCompat;
import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;

public final class LaunchAppAction extends PanelCommand {

    @Override
    public boolean execute(View panelButton, int statusId) {
        switch (statusId) {
            case ActionModeIds.ID_FOUR:
                // Usage is recorded only when the component belongs to this app itself.
                if (entity.component.getPackageName().equals(context.getPackageName())) {
                    //统计
                    StatsReporter.reportFuncs("Mainpanel_Funcs_EasyTouch");
                }
                Intent startIntent = new Intent(Intent.ACTION_MAIN);
                startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                startIntent.setComponent(entity.component);
                // These flags match how a launcher starts an app, reusing the app's existing task
                // when there is one.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                if (ActivityLauncher.startActivity(context, startIntent, 0)) {
                    // Event 16 is dispatched only after a successful start, but true is returned
                    // either way.
                    EventDispatcher.getInstance().dispatch(16, true, false);
                }
                return true;
            case ActionModeIds.ID_ONE:
                closePanel();
                break;
            case ActionModeIds.ID_TWO:
                // Here entity.action (the package name), not the component, is passed on; this branch returns false.
                OemCompat.canAccessItem(context, entity.action);
                panel.setShownAnimated(false, false);
                break;
        }
        return false;
    }

}
