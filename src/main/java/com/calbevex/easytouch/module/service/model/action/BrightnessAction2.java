/*
 * Steps the screen brightness between automatic mode and three fixed manual levels when the panel
 * button runs with ID_FOUR, and closes the panel for ID_ONE. getStatus derives the current step
 * from the system settings and execute advances from it, so both share the band limits 50 and 175.
 * Each fixed value written sits at the top of its band, so the next getStatus reports the step
 * just set.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.SystemUtils;
import com.calbevex.easytouch.module.common.guildtip.SettingsNavigator;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;

public final class BrightnessAction2 extends PanelCommand {

    @Override
    public boolean execute(View panelButton, int statusId) {
        boolean isDone = false;
        switch (statusId) {
            case ActionModeIds.ID_FOUR:
                // From Android M on, changing system brightness needs the write-settings grant.
                // Without it, the code opens settings through SettingsNavigator and
                // ActivityLauncher.openWriteSettings, changes nothing, and still returns true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
                    SettingsNavigator.openSettings(context, 10);
                    ActivityLauncher.openWriteSettings(context);
                    panel.setShownAnimated(true, false);
                } else {
                    SwitchStatus status = getStatus();
                    // The next step follows the enum's declaration order, and anything past
                    // SCREEN_BRIGHT_HEIGHT wraps to SCREEN_BRIGHT_AUTO. For example, a reading of
                    // 200 gives HEIGHT, so the next step is AUTO.
                    int next = status.ordinal() + 1;
                    if (next > SwitchStatus.SCREEN_BRIGHT_HEIGHT.ordinal()) {
                        status = SwitchStatus.SCREEN_BRIGHT_AUTO;
                    } else {
                        status = SwitchStatus.values()[next];
                    }
                    if (status == SwitchStatus.SCREEN_BRIGHT_AUTO) {
                        SystemUtils.setAutoBrightness(context, true);
                    } else {
                        // Automatic mode would keep the system adjusting brightness on its own, so
                        // it is turned off before any fixed value is written.
                        SystemUtils.setAutoBrightness(context, false);
                        int btn;
                        if (status == SwitchStatus.SCREEN_BRIGHT_LOW) {
                            btn = 50;
                        } else {
                            if (status == SwitchStatus.SCREEN_BRIGHT_MIDDLE) {
                                btn = 175;
                            } else {
                                btn = 255;
                            }
                        }
                        SystemUtils.setScreenBrightness(context, btn);
                    }
                }
                isDone = true;
                break;
            case ActionModeIds.ID_ONE:
                closePanel();
                break;
        }
        return isDone;
    }

    @Override
    public SwitchStatus getStatus() {
        if (SystemUtils.isAutoBrightnessEnabled(context)) {
            return SwitchStatus.SCREEN_BRIGHT_AUTO;
        } else {
            // The setting runs 0 to 255: up to 50 is LOW, 51 to 175 is MIDDLE, and above 175 is
            // HEIGHT.
            int brightnessLevel = SystemUtils.getScreenBrightness(context);
            if (brightnessLevel <= 50) {
                return SwitchStatus.SCREEN_BRIGHT_LOW;
            } else {
                if (brightnessLevel <= 175) {
                    return SwitchStatus.SCREEN_BRIGHT_MIDDLE;
                } else {
                    return SwitchStatus.SCREEN_BRIGHT_HEIGHT;
                }
            }
        }
    }

}
