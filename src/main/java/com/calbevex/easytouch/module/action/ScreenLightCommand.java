/*
 * Handles panel actions for the screen light. One action id toggles it, either by starting
 * ScreenLightActivity or by broadcasting "ExitApp"; another closes the panel; every other id is
 * left unhandled. Whether the light counts as on is decided by checking whether
 * ScreenLightActivity is the top activity of the top running task, and execute and getStatus both
 * rely on that check.
 */
package com.calbevex.easytouch.module.action;

import android.app.ActivityManager;
import android.content.Intent;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.function.flashlight.ScreenLightActivity;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.action.PanelCommand;

final class ScreenLightCommand extends PanelCommand {

    /**
     * Returns true only for the toggle action; the close action and unknown ids both return false.
     */
    @Override
    public final boolean execute(View view, int actionId) {
        boolean handled = true;
        switch(actionId) {
        case ItemTypeUtils.ActionModeIds.ID_FOUR: {
            StatsReporter.reportFuncs("Mainpanel_Funcs_ScreemLamp");
            this.panel.setShownAnimated(true, false);
            // The running state is read at the moment of the tap, so a tap while the activity is
            // already on top sends the exit broadcast instead of starting it again.
            if(!this.isScreenLightOn()) {
                Intent intent = new Intent(this.context, ScreenLightActivity.class);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityLauncher.startActivity(this.context, intent, 0);
                ActivityLauncher.afterStart(this.context);
                EventDispatcher.getInstance().dispatch(18, Integer.valueOf(13), Boolean.valueOf(true));
            }
            else {
                Intent intent = new Intent();
                intent.setAction("ExitApp");
                this.context.sendBroadcast(intent);
            }

            break;
        }
        case ItemTypeUtils.ActionModeIds.ID_ONE: {
            this.closePanel();
            // falls through: closing the panel is not reported as handled
        }
        default: {
            handled = false;
        }
        }

        return handled;
    }

    @Override
    public final com.calbevex.easytouch.module.action.SwitchStatus getStatus() {
        com.calbevex.easytouch.module.action.SwitchStatus status = this.isScreenLightOn() ? com.calbevex.easytouch.module.action.SwitchStatus.SWITCH_STATUS_ON : com.calbevex.easytouch.module.action.SwitchStatus.SWITCH_STATUS_OFF;
        return status;
    }

    private boolean isScreenLightOn() {
        boolean isOn = false;
        // Any exception, such as one from an empty task list, is logged and the light is reported
        // as off.
        try {
            ActivityManager activityManager = (ActivityManager)this.context.getSystemService("activity");
            if(activityManager.getRunningTasks(1).get(0).topActivity.getClassName().equals(ScreenLightActivity.class.getName())) {
                isOn = true;
            }
        }
        catch(Exception e) {
            LogUtils.logError("OpenScreenLightCommand", e);
            ThrowableExtension.printStackTrace(e);
        }

        return isOn;
    }
}
