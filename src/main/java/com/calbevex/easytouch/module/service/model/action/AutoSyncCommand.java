/*
 * Toggles the device-wide automatic sync setting from the panel and reports its state. ID_FOUR
 * reads the current state through getStatus, writes the opposite with ContentResolver, then reads
 * it again and broadcasts that value. Listeners therefore learn the setting actually in effect.
 * ID_TWO calls OemCompat.canAppDetailsOpen and hides the panel without animation, and ID_ONE
 * closes the panel.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.ContentResolver;
import android.content.Intent;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.compat.oem.OemCompat;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;

public final class AutoSyncCommand extends PanelCommand {

    @Override
    public final boolean execute(View view, int actionMode) {
        boolean consumed = false;
        switch (actionMode) {
            case ActionModeIds.ID_ONE:
                closePanel();
                break;
            case ActionModeIds.ID_TWO:
                OemCompat.canAppDetailsOpen(context);
                panel.setShownAnimated(false, false);
                break;
            case ActionModeIds.ID_FOUR:
                StatsReporter.reportFuncs("Mainpanel_Funcs_AutoSync");

                final boolean isOn = getStatus() == SwitchStatus.SWITCH_STATUS_ON;
                // If the write throws, the exception is only logged and the broadcast below still
                // goes out.
                try {
                    ContentResolver.setMasterSyncAutomatically(!isOn);
                } catch (Exception e) {
                    LogUtils.logException("AutoSyncCommand", e);
                }

                // The state is read again rather than reusing !isOn. With sync on, the write asks
                // for false, the re-read gives OFF and the tag_auto_sync extra is false; had the
                // write thrown, the extra would still be true.
                final boolean enabled = getStatus() == SwitchStatus.SWITCH_STATUS_ON;
                Intent intent = new Intent("com.calbevex.easytouch.ACTION_AUTO_SYNC_CHANGED");
                intent.putExtra("tag_auto_sync", enabled);
                context.sendBroadcast(intent);
                consumed = true;
                break;
        }

        return consumed;
    }

    @Override
    public final SwitchStatus getStatus() {
        // Any exception while reading leaves status false, so getStatus reports SWITCH_STATUS_OFF.
        boolean status = false;
        try {
            status = ContentResolver.getMasterSyncAutomatically();
        } catch (Exception e) {
            LogUtils.logException("AutoSyncCommand", e);
            ThrowableExtension.printStackTrace(e);
        }
        return status ? SwitchStatus.SWITCH_STATUS_ON : SwitchStatus.SWITCH_STATUS_OFF;
    }
}
