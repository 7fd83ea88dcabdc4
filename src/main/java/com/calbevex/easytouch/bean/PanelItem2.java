/*
 * Holds one panel slot as plain serializable data. Alongside it are the fixed id lists the slot
 * picker groups functions into, and two lookups that turn an action id into an icon and a label.
 * The static lookups go through ActionHelper.findActionType and never use their Context argument.
 */
package com.calbevex.easytouch.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.action.ActionHelper.ActionType;

import java.io.Serializable;

/**
 * A slot of the main panel: which function it holds, or which app when it holds one.
 */
public class PanelItem2 implements Serializable {
    /** The six groups of functions the slot picker shows. */
    public static final int[] firstGroupIds = {ActionType.ACTION_OPEN_TOUCH.id, ActionType.ACTION_HOME_KEY.id,
            ActionType.ACTION_RECENT_TASK.id, ActionType.ACTION_LOCK_SCREEN.id, ActionType.ACTION_APPS.id,
            ActionType.ACTION_SWITCH_APP.id, ActionType.ACTION_ACCELERATE_KEY.id, ActionType.ACTION_NOTIFY.id,
            ActionType.ACTION_SEARCH.id, ActionType.ACTION_BATTERY.id};
    /**
     * Like every group, it is filled from ActionType ids when the class loads, so it follows
     * whatever ids ActionType assigns.
     */
    public static final int[] secondGroupIds = {ActionType.ACTION_WIFI.id, ActionType.ACTION_APN.id,
            ActionType.ACTION_BLUETOOTH.id, ActionType.ACTION_GPS.id, ActionType.ACTION_AIRPLANE.id,
            ActionType.ACTION_AUTO_ROTATION.id, ActionType.ACTION_AUTO_SYNC.id, ActionType.ACTION_RINGTONE.id,
            ActionType.ACTION_SCREEN_LIGHT.id, ActionType.ACTION_OPEN_SCREEN_BRIGHTNESS_SETTING.id, ActionType.ACTION_VOLUME.id};
    public static final int[] thirdGroupIds = {ActionType.ACTION_POWER.id, ActionType.ACTION_BACK_KEY.id,
            ActionType.ACTION_MENU.id, ActionType.ACTION_SCREENSHOT.id, ActionType.ACTION_VOLUME_ADD.id,
            ActionType.ACTION_VOLUME_MINUS.id};
    public static final int[] fourthGroupIds = {ActionType.ACTION_FLASHLIGHT.id, ActionType.ACTION_ALARMCLOCK.id,
            ActionType.ACTION_CALCULATOR.id, ActionType.ACTION_CALENDAR.id};
    public static final int[] fifthGroupIds = {ActionType.ACTION_SELFIE.id, ActionType.ACTION_VIDEO.id,
            ActionType.ACTION_CAMERA.id, ActionType.ACTION_ALBUM.id};
    public static final int[] sixthGroupIds = {ActionType.ACTION_SMS.id, ActionType.ACTION_CONTACTS.id,
            ActionType.ACTION_DIAL.id, ActionType.ACTION_CALLS.id};

    /**
     * PanelSettings.loadPanel stores the slot's action id here, not a panel number, and copies the
     * same value into actionType.
     */
    public int panelId;
    public int position;
    public int actionType;
    /**
     * These two are set only for a slot holding an app; loadPanel leaves both null.
     */
    public String packageName;
    public String activityName;

    /**
     * For an unknown id, the result depends on what findActionType returns, since its result is
     * used without a null check.
     */
    public static Drawable getIcon(Context context, int actionType) {
        return ActionHelper.findActionType(actionType).getIcon(false);
    }

    /**
     * The label comes from the same lookup as the icon, so both follow the same action id.
     */
    public static String getTitle(Context context, int actionType) {
        return ActionHelper.findActionType(actionType).label;
    }
}
