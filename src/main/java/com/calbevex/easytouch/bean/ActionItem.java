package com.calbevex.easytouch.bean;

import com.calbevex.easytouch.module.action.ActionHelper.ActionType;

/**
 * An action offered for a slot of the custom notification bar.
 */
public class ActionItem {
    /** The actions a notification slot can hold. */
    public static final int[] LEVEL_CODES = {
            ActionType.ACTION_OPEN_TOUCH.id, ActionType.ACTION_LOCK_SCREEN.id, ActionType.ACTION_ACCELERATE_KEY.id,
            ActionType.ACTION_WIFI.id, ActionType.ACTION_APN.id, ActionType.ACTION_BLUETOOTH.id,
            ActionType.ACTION_GPS.id, ActionType.ACTION_AUTO_ROTATION.id, ActionType.ACTION_RINGTONE.id,
            ActionType.ACTION_FLASHLIGHT.id, ActionType.ACTION_SCREENSHOT.id, ActionType.ACTION_CAMERA.id,
            ActionType.ACTION_CALCULATOR.id, ActionType.ACTION_ALARMCLOCK.id, ActionType.ACTION_THEME.id};
    public int type;
    public int position;
}
