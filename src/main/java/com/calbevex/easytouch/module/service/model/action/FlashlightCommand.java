/*
 * Panel action that toggles the camera flashlight, or a full-screen light activity when the device
 * has no flash or switching the flash fails. execute dispatches on the action id: ID_ONE closes
 * the panel, ID_FOUR toggles, and any other id does nothing. Only ID_FOUR returns true. A
 * successful flash change is broadcast so listeners see the new state, and getStatus reads the
 * same FlashlightManager state that the toggle flips.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.function.flashlight.FlashlightManager;
import com.calbevex.easytouch.module.function.flashlight.ScreenLightActivity;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;

public final class FlashlightCommand extends PanelCommand {

    @Override
    public final boolean execute(View view, int id) {
        boolean status = true;
        switch (id) {
            case ItemTypeUtils.ActionModeIds.ID_ONE:
                closePanel();
                status = false;
                break;
            case ItemTypeUtils.ActionModeIds.ID_FOUR:
                if (FlashlightManager.hasFlash()) {
                    TaskRunner.post(1, () -> {
                        boolean turnOn;
                        // The target state is the opposite of the current one; for example, a
                        // flash that is on gives turnOn false.
                        if (!FlashlightManager.isFlashlightOn()) {
                            turnOn = true;
                        } else {
                            turnOn = false;
                        }
                        if (!FlashlightManager.setFlashlight(turnOn)) {
                            // Fall back to the screen light when the camera flash can't be switched
                            TaskRunner.post(0, () -> startScreenLight());
                        } else {
                            // Only switching on is counted in the stats, while switching off is
                            // still broadcast below.
                            if (turnOn) {
                                StatsReporter.reportEvent("Flashlight", "From", from);
                            }
                            // The extra carries the new state, for example false after the flash
                            // was turned off.
                            Intent changedIntent = new Intent("com.calbevex.easytouch.ACTION_FLASHLIGHT_CHANGED");
                            changedIntent.putExtra("tag_flashlight", turnOn);
                            context.sendBroadcast(changedIntent);
                        }
                    });
                } else {
                    startScreenLight();
                }
                break;
            default:
                status = false;
                break;
        }
        return status;
    }

    @Override
    public final SwitchStatus getStatus() {
        return FlashlightManager.isFlashlightOn() ? SwitchStatus.SWITCH_STATUS_ON : SwitchStatus.SWITCH_STATUS_OFF;
    }

    /**
     * Acts as a toggle for the screen light: if its activity is already on top, an ExitApp
     * broadcast is sent instead of launching it again. The panel is shown again without animation
     * in both cases.
     */
    private void startScreenLight() {
        panel.setShownAnimated(true, false);
        if (!isScreenLightActive()) {
            Intent screenLedIntent = new Intent(context, ScreenLightActivity.class);
            screenLedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.startIntent(context, screenLedIntent, 0);
            ActivityLauncher.collapseStatusBar(context);
        } else {
            Intent exitIntent = new Intent();
            exitIntent.setAction("ExitApp");
            context.sendBroadcast(exitIntent);
        }
    }

    /**
     * Checks only the top activity of the single top task, matching it by class name. Any
     * exception, such as one from an empty task list, is logged and counts as not active, so
     * startScreenLight then launches the activity.
     */
    private boolean isScreenLightActive() {
        boolean isActive = false;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName topActivityName = am.getRunningTasks(1).get(0).topActivity;
            if (topActivityName.getClassName().equals(ScreenLightActivity.class.getName())) {
                isActive = true;
            }
        } catch (Exception e) {
            LogUtils.logException("FlashLightCommand", e);
            ThrowableExtension.printStackTrace(e);
        }
        return isActive;
    }
}
