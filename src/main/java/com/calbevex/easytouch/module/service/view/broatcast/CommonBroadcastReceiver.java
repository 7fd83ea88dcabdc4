/*
 * Turns the app's own broadcast actions into EventDispatcher events, reading each action's extras
 * and dispatching an event type with matching arguments. Intents with no action and actions that
 * are not listed are ignored. For the float-button action it also clears the stored notification
 * flag and cancels notification 10201 when the button is shown. Setting changes arrive as an
 * ordinal into PanelSetting, and a value outside its range dispatches nothing.
 */
package com.calbevex.easytouch.module.service.view.broatcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calbevex.easytouch.base.util.NotificationUtils;
import com.calbevex.easytouch.module.action.PanelSetting;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

/**
 * A broadcast recipient for regular non-service commands.
 */

public class CommonBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        switch (intent.getAction()) {
            case "com.calbevex.easytouch.ACTION_FLOAT_BUTTON_SHOWN":
                //If the float button is shown and its notification exists,
                //cancel the notification
                int type = intent.getIntExtra("tag_where_float_button_type", -1);
                boolean isFloatButton = intent.getBooleanExtra("tag_shown_float_button_type", false);
                switch (type) {
                    case 0:
                    case 1:
                        if (isFloatButton
                                && ServicePrefs.InstanceHolder.INSTANCE.isNotificationExist()) {
                            // The flag is cleared before the cancel, so a later shown broadcast
                            // finds it false and skips the cancel.
                            ServicePrefs.InstanceHolder.INSTANCE.setNotificationExist(false);
                            // cancel notification
                            NotificationUtils.cancelNotification(context, 10201);
                        }
                        break;
                }
                //Broadcast the float button visibility
                EventDispatcher.getInstance().dispatch(25, isFloatButton, null);
                break;

            case "com.calbevex.easytouch.ACTION_FLOAT_PANEL_SHOWN":
                boolean isPanel = intent.getBooleanExtra("tag_shown_float_panel", false);
                // A shown panel dispatches event 17 with the main page; a hidden one dispatches
                // event 16 with two false arguments.
                if (isPanel) {//显示
                    EventDispatcher.getInstance().dispatch(17,
                            ItemTypeUtils.PanelPage.PANEL_PAGE_MAIN, null);
                } else {//隐藏
                    EventDispatcher.getInstance().dispatch(16, false, false);
                }
                break;

            case "com.calbevex.easytouch.ACTION_FLASHLIGHT_CHANGED":
                boolean lightOn = intent.getBooleanExtra("tag_flashlight", false);
                // Uses the same event type 18 as the auto-sync case below, told apart by the
                // second argument (10 here, 14 there).
                EventDispatcher.getInstance().dispatch(18, 10, lightOn);
                break;

            case "com.calbevex.easytouch.ACTION_SETTING_CHANGED":
                int settingType = intent.getIntExtra("tag_changed_setting_type", -1);
                // Bounds check before indexing; both the -1 default and a value equal to
                // values().length are dropped without dispatching.
                if (settingType >= 0 && settingType < PanelSetting.values().length) {
                    PanelSetting changedSetting = PanelSetting.values()[settingType];
                    EventDispatcher.getInstance().dispatch(32, changedSetting, null);
                }
                break;

            case "com.calbevex.easytouch.ACTION_AUTO_SYNC_CHANGED":
                //Sync Switch Action Broadcast is received while enabled state is changed
                boolean isAutoSync = intent.getBooleanExtra("tag_auto_sync", false);
                EventDispatcher.getInstance().dispatch(18, 14, isAutoSync);
                break;
        }
    }
}
