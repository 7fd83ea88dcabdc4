/*
 * Maps numeric action ids to panel items, display labels, theme icons and command objects for a
 * floating touch panel, and converts those items to and from stored string keys. Stored keys have
 * the form "<type>_<value>" and are read back by parseItemKey and getItemName; shortcut strings
 * join three parts with a fixed separator and are read back by parseShortcut. Each parse path ends
 * by resolving an ActionType through findActionType, or by building a PanelCommand through
 * createActionHandler and binding it to the item with setEntity before reading its status. The
 * static ActionType arrays are the fixed lists that pickers and panels are built from. Several of
 * them are chosen once, from device checks, when the class loads.
 */
package com.calbevex.easytouch.module.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.DeviceEnvironment;
import com.calbevex.easytouch.module.common.appinfo.AppInfo;
import com.calbevex.easytouch.module.common.appinfo.AppInfoConverter;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.compat.oem.OemCompat;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.action.AirplaneModeAction;
import com.calbevex.easytouch.module.service.model.action.AlbumAction;
import com.calbevex.easytouch.module.service.model.action.AppCommand;
import com.calbevex.easytouch.module.service.model.action.AppRecommendAction;
import com.calbevex.easytouch.module.service.model.action.AutoSyncCommand;
import com.calbevex.easytouch.module.service.model.action.BackCommand;
import com.calbevex.easytouch.module.service.model.action.BoostAction;
import com.calbevex.easytouch.module.service.model.action.BrightnessAction;
import com.calbevex.easytouch.module.service.model.action.BrightnessAction2;
import com.calbevex.easytouch.module.service.model.action.CalculatorAction;
import com.calbevex.easytouch.module.service.model.action.CalendarAction;
import com.calbevex.easytouch.module.service.model.action.CallLogAction;
import com.calbevex.easytouch.module.service.model.action.CameraAction;
import com.calbevex.easytouch.module.service.model.action.ChargeAction;
import com.calbevex.easytouch.module.service.model.action.ClockAction;
import com.calbevex.easytouch.module.service.model.action.ContactAction;
import com.calbevex.easytouch.module.service.model.action.ContactsAction;
import com.calbevex.easytouch.module.service.model.action.DialerAction;
import com.calbevex.easytouch.module.service.model.action.EasyCleanerCommand;
import com.calbevex.easytouch.module.service.model.action.FlashlightCommand;
import com.calbevex.easytouch.module.service.model.action.FrontCameraAction;
import com.calbevex.easytouch.module.service.model.action.GpsCommand;
import com.calbevex.easytouch.module.service.model.action.FloatButtonCommand;
import com.calbevex.easytouch.module.service.model.action.HomeCommand;
import com.calbevex.easytouch.module.service.model.action.IntentLaunchAction;
import com.calbevex.easytouch.module.service.model.action.LaunchAppAction;
import com.calbevex.easytouch.module.service.model.action.LaunchMainAction;
import com.calbevex.easytouch.module.service.model.action.LockScreenCommand;
import com.calbevex.easytouch.module.service.model.action.MainPanelAction;
import com.calbevex.easytouch.module.service.model.action.MenuKeyCommand;
import com.calbevex.easytouch.module.service.model.action.MobileDataFunction;
import com.calbevex.easytouch.module.service.model.action.NewsFunction;
import com.calbevex.easytouch.module.service.model.action.NotificationAction;
import com.calbevex.easytouch.module.service.model.action.PanelCommand;
import com.calbevex.easytouch.module.service.model.action.PanelFuncsAction;
import com.calbevex.easytouch.module.service.model.action.PowerCommand;
import com.calbevex.easytouch.module.service.model.action.RecentTaskAction;
import com.calbevex.easytouch.module.service.model.action.RecentTaskCommand;
import com.calbevex.easytouch.module.service.model.action.RingerModeAction;
import com.calbevex.easytouch.module.service.model.action.ScreenshotAction;
import com.calbevex.easytouch.module.service.model.action.SearchAction;
import com.calbevex.easytouch.module.service.model.action.SmsAction;
import com.calbevex.easytouch.module.service.model.action.SystemModeAction;
import com.calbevex.easytouch.module.service.model.action.ThemeShopAction;
import com.calbevex.easytouch.module.service.model.action.ToggleCommand;
import com.calbevex.easytouch.module.service.model.action.VideoCameraAction;
import com.calbevex.easytouch.module.service.model.action.VoiceCommand;
import com.calbevex.easytouch.module.service.model.action.VolumeCommand;
import com.calbevex.easytouch.module.service.model.action.WifiCommand;
import com.calbevex.easytouch.module.service.model.action.WriteSettingsCommand;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.module.theme.loader.ThemeRequest;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps action type ids to their labels, icons and command handlers, and
 * encodes/decodes the string keys under which panel items are stored.
 */
public final class ActionHelper {

    /**
     * Joins the three parts with the same separator that parseShortcut splits on, giving package,
     * separator, action, separator, icon path; parseShortcut then reads part 1 as the title and
     * part 2 as the icon file. A null action or iconPath is appended as the text "null". A part
     * that itself contains the separator produces extra pieces and shifts those indexes.
     */
    public static String joinShortcutKey(String packageName, String action, String iconPath) {
        StringBuilder sb = new StringBuilder(packageName);
        sb.append("_easytouch_").append(action).append("_easytouch_").append(iconPath);
        return sb.toString();
    }

    /**
     * Builds the long-press menu for an item: the edit entry always comes first, then zero, one or
     * two entries chosen by id, so the list holds one to three strings. For example, 202 gives
     * [edit, call, sms], 15 gives [edit, brightness], and an id with no case, such as 5, gives
     * only [edit]. Strings are read from the application context on each call.
     */
    public static List<String> getMenuTitles(int actionType) {
        Context context = ETApplication.getInstance();
        List<String> returnValues = new ArrayList<String>();
        returnValues.add(context.getString(R.string.menu_edit));
        switch (actionType) {
            case 15:
                returnValues.add(context.getString(R.string.menu_brightness));
                break;
            case 16:
                returnValues.add(context.getString(R.string.menu_volume));
                break;
            case 9:
                returnValues.add(context.getString(R.string.menu_accelerate));
                break;
            case 7:
                returnValues.add(context.getString(R.string.menu_home));
                break;
            case 18:
                returnValues.add(context.getString(R.string.menu_bluetooth));
                break;
            case 19:
                returnValues.add(context.getString(R.string.menu_apn));
                break;
            case 20:
                returnValues.add(context.getString(R.string.menu_wifi));
                break;
            case 21:
                returnValues.add(context.getString(R.string.menu_gps));
                break;
            case 22:
                returnValues.add(context.getString(R.string.menu_rington));
                break;
            case 24:
                returnValues.add(context.getString(R.string.menu_auto_sync));
                break;
            case 200:
            case 201: returnValues.add(context.getString(R.string.menu_app_detail));
                break;
            case 202:
                returnValues.add(context.getString(R.string.menu_cantact_call));
                returnValues.add(context.getString(R.string.menu_cantact_sms));
                break;
            case 100:
                returnValues.add(context.getString(R.string.menu_setting));
                break;
        }
        return returnValues;
    }

    /**
     * Produces "<type>_<value>", e.g. formatItemKey(200, "com.example.app") gives
     * "200_com.example.app". parseItemKey splits at the first "_" only, so the value may contain
     * "_". "31_a_b" reads back as "a_b", and "31_" reads back as an empty value.
     */
    public static String formatItemKey(int itemType, String value) {
        // String.valueOf keeps a minus sign, so -5 gives "-5_x", which Integer.parseInt in
        // parseItemKey reads back unchanged.
        StringBuilder sb = new StringBuilder(String.valueOf(itemType));
        sb.append("_").append(value);
        return sb.toString();
    }

    /**
     * Inverse of formatItemKey. A key with no "_" yields a one-element array, so reading values[1]
     * throws ArrayIndexOutOfBoundsException. A non-numeric prefix makes parseInt throw
     * NumberFormatException.
     */
    public static PanelItem parseItemKey(String key) {
        String regex = "_";
        String[] values = key.split(regex, 2);
        int itemType = Integer.parseInt(values[0]);
        String itemValue = values[1];
        PanelItem item;

        // Item ids 200 and above are handled here; every other id is looked up in ActionType, and
        // an unknown one makes findActionType throw IllegalArgumentException out of this method.
        switch (itemType) {
            case 200:
                // For app items the value is the lookup key passed to AppInfoManager; an app it
                // cannot find makes the whole parse return null instead of an item.
                AppInfo appInfo = AppInfoManager.getInstance().getAppInfo(itemValue);
                if (appInfo == null) {
                    return null;
                }
                item = AppInfoConverter.EntityConverter.toEntity(appInfo);
                break;
            case 201:
            case 202:
                throw new RuntimeException("no support gesture action");
            default: {
                ActionType actionType = findActionType(itemType);
                item = new PanelItem(ItemTypeUtils.ItemType.ITEM_TYPE_FUNC, actionType);
                break;
            }
        }
        // Runs for every path that reaches it, so the stored value replaces any action the
        // converter set. For example, "31_x" becomes a function item of ACTION_FLASHLIGHT with
        // action "x".
        item.action = itemValue;
        return item;
    }

    /**
     * A null or empty string returns null without touching the application context.
     */
    public static PanelItem parseShortcut(String str) {
        if (!TextUtils.isEmpty(str)) {
            PanelItem item = null;
            Context context = ETApplication.getInstance();
            String regex = "_easytouch_";
            // split without a limit drops trailing empty strings, so a string that ends in the
            // separator with an empty icon path gives only two parts and leads to a null result.
            String[] values = str.split(regex);
            if(values.length >= 3){
                // The whole joined string is kept as the action, so the package, title and icon
                // path stay recoverable from the item.
                item = new PanelItem();
                item.action = str;
                item.title = values[1];
                item.itemType = ItemTypeUtils.ItemType.ITEM_TYPE_SHORTCUT;
                // 201 is the shortcut id, so createActionHandler below builds an
                // IntentLaunchAction for it.
                item.actionType = 201;
                try {
                    // Any exception while building the icon discards the whole item, and the
                    // method returns null instead of an item without an icon.
                    Bitmap bitmap = BitmapFactory.decodeFile(values[2]);
                    item.icon = new BitmapDrawable(context.getResources(),bitmap);
                }catch (Exception e){
                    ThrowableExtension.printStackTrace(e);
                    return null;
                }

                // createActionHandler returns null for unmapped ids, hence the null check. setEntity()
                // runs before getStatus() so the command reads state from this item.
                item.handler = createActionHandler(item.actionType);

                if(item.handler != null){
                    item.handler.setEntity(item);
                    item.status = item.handler.getStatus();
                }
            }
            // Still null here when the string split into fewer than three parts.
            return item;
        }
        return null;
    }

    /**
     * Uses the same split as parseItemKey, so the same exceptions apply to keys with no "_" or a
     * non-numeric prefix.
     */
    public static String getItemName(String key) {
        String[] values = key.split("_", 2);
        int itemType = Integer.parseInt(values[0]);
        String itemValue = values[1];
        String retStr = itemValue;
        // Ids 200 and 201 are both treated as app lookups here, with a missing app named by
        // ACTION_NULL's label. For 202 the raw value is kept as the name. For example, "202_Alice"
        // gives "Alice".
        switch (itemType) {
            case 200:
            case 201:
                AppInfo appInfo = AppInfoManager.getInstance().getAppInfo(itemValue);
                if (appInfo != null) {
                    retStr = appInfo.appName;
                } else {
                    retStr = ActionType.ACTION_NULL.label;
                }
                break;
            case 202: break;
            default: {
                // Uses the enum label, which is fixed when ActionType loads; an id with no
                // ActionType throws IllegalArgumentException here.
                retStr = findActionType(itemType).label;
                break;
            }
        }
        // Catches empty labels as well as empty values. For example, "46_x" resolves to
        // ACTION_COMMUNICATION, whose label is "" because it has no title resource, so "none" is
        // returned. "202_" gives an empty value, which ends the same way.
        if(TextUtils.isEmpty(retStr)){
            retStr = ActionType.ACTION_NULL.label;
        }
        return retStr;
    }

    /**
     * Thirteen setting ids. allActions repeats them in this same order right after
     * ACTION_SETTING_BOX.
     */
    public static final ActionType[] settingActions = {
            ActionType.ACTION_OPEN_SCREEN_BRIGHTNESS_SETTING,
            ActionType.ACTION_VOLUME,
            ActionType.ACTION_AUTO_ROTATION,
            ActionType.ACTION_BLUETOOTH,
            ActionType.ACTION_APN,
            ActionType.ACTION_WIFI,
            ActionType.ACTION_GPS,
            ActionType.ACTION_RINGTONE,
            ActionType.ACTION_AIRPLANE,
            ActionType.ACTION_SCREEN_LIGHT,
            ActionType.ACTION_AUTO_SYNC,
            ActionType.ACTION_VOLUME_ADD,
            ActionType.ACTION_VOLUME_MINUS,};

    /**
     * The full picker list. The setting, root, tool, camera and phone box ids are each followed by
     * the ids that settingActions, hardwareKeyActions, toolActions, cameraActions and
     * telephoneActions hold, though the root, tool and phone runs use another order than those
     * arrays.
     */
    public static final ActionType[] allActions = {
        ActionType.ACTION_FAVOR_BOX, ActionType.ACTION_LOCK_SCREEN, ActionType.ACTION_NOTIFY,
        ActionType.ACTION_HOME_KEY, ActionType.ACTION_ACCELERATE_KEY, ActionType.ACTION_SYSTEM_RECENT_TASK,
        ActionType.ACTION_RECENT_TASK, ActionType.ACTION_APPS, ActionType.ACTION_BATTERY,
        ActionType.ACTION_MAIN_PROGRAM, ActionType.ACTION_THEME, ActionType.ACTION_APP_RECOMMEND,
        ActionType.ACTION_APP_EASY_CLEANER_AD, ActionType.ACTION_NEWS, ActionType.ACTION_SETTING_BOX,
        ActionType.ACTION_OPEN_SCREEN_BRIGHTNESS_SETTING, ActionType.ACTION_VOLUME, ActionType.ACTION_AUTO_ROTATION,
        ActionType.ACTION_BLUETOOTH, ActionType.ACTION_APN, ActionType.ACTION_WIFI,
        ActionType.ACTION_GPS, ActionType.ACTION_RINGTONE, ActionType.ACTION_AIRPLANE,
        ActionType.ACTION_SCREEN_LIGHT, ActionType.ACTION_AUTO_SYNC, ActionType.ACTION_VOLUME_ADD,
        ActionType.ACTION_VOLUME_MINUS, ActionType.ACTION_ROOT_BOX, ActionType.ACTION_BACK_KEY,
        ActionType.ACTION_POWER, ActionType.ACTION_MENU, ActionType.ACTION_SCREENSHOT,
        ActionType.ACTION_TOOL_BOX, ActionType.ACTION_ALARMCLOCK, ActionType.ACTION_FLASHLIGHT,
        ActionType.ACTION_CALENDAR, ActionType.ACTION_CALCULATOR, ActionType.ACTION_CAMERA_BOX,
        ActionType.ACTION_SELFIE, ActionType.ACTION_VIDEO, ActionType.ACTION_CAMERA,
        ActionType.ACTION_ALBUM, ActionType.ACTION_PHONE_BOX, ActionType.ACTION_CONTACTS,
        ActionType.ACTION_DIAL, ActionType.ACTION_SMS, ActionType.ACTION_CALLS,
        };

    /**
     * Starts with ACTION_NULL so that a gesture can be set to do nothing. ACTION_OPEN_TOUCH,
     * ACTION_HIDE_TO_NOTIFICATION_BAR, ACTION_SWITCH_APP and ACTION_SEARCH appear in this array
     * but not in allActions.
     */
    public static final ActionType[] gestureActions = {
            ActionType.ACTION_NULL,
            ActionType.ACTION_OPEN_TOUCH,
            ActionType.ACTION_HIDE_TO_NOTIFICATION_BAR,
            ActionType.ACTION_RECENT_TASK,
            ActionType.ACTION_SYSTEM_RECENT_TASK,
            ActionType.ACTION_LOCK_SCREEN,
            ActionType.ACTION_APPS,
            ActionType.ACTION_HOME_KEY,
            ActionType.ACTION_BACK_KEY,
            ActionType.ACTION_MENU,
            ActionType.ACTION_SWITCH_APP,
            ActionType.ACTION_FLASHLIGHT,
            ActionType.ACTION_CAMERA,
            ActionType.ACTION_ACCELERATE_KEY,
            ActionType.ACTION_SCREENSHOT,
            ActionType.ACTION_POWER,
            ActionType.ACTION_NOTIFY,
            ActionType.ACTION_SEARCH,
    };

    public static final ActionType[] hardwareKeyActions = {
            ActionType.ACTION_POWER,
            ActionType.ACTION_BACK_KEY,
            ActionType.ACTION_MENU,
            ActionType.ACTION_SCREENSHOT
    };
    public static final ActionType[] telephoneActions = {
            ActionType.ACTION_SMS,
            ActionType.ACTION_CONTACTS,
            ActionType.ACTION_DIAL,
            ActionType.ACTION_CALLS,
    };
    public static final ActionType[] cameraActions ={
            ActionType.ACTION_SELFIE,
            ActionType.ACTION_VIDEO,
            ActionType.ACTION_CAMERA,
            ActionType.ACTION_ALBUM
    };
    public static final ActionType[] toolActions = {
            ActionType.ACTION_FLASHLIGHT,
            ActionType.ACTION_ALARMCLOCK,
            ActionType.ACTION_CALCULATOR,
            ActionType.ACTION_CALENDAR
    };
    /**
     * Nine entries, evaluated once when the class loads, so later changes to the device checks are
     * not seen. SDK_INT > 20 and SDK_INT >= 21 are the same test. The third slot can only be
     * ACTION_MAIN_PROGRAM when that test passes, and then the fifth slot is ACTION_SCREENSHOT, so
     * ACTION_MAIN_PROGRAM never fills both slots. For example, below API 21 the slots are
     * ACTION_NOTIFY and ACTION_MAIN_PROGRAM.
     */
    public static final ActionType[] defaultPanelActions = {
            ActionType.ACTION_THEME,
            ActionType.ACTION_FLASHLIGHT,
            (Build.VERSION.SDK_INT > 20) && !TextUtils.isEmpty(Build.BRAND) &&
                    OemCompat.getKind() == 2 ?
                    ActionType.ACTION_MAIN_PROGRAM : ActionType.ACTION_NOTIFY,
            ActionType.ACTION_SETTING_BOX,
            (Build.VERSION.SDK_INT >= 21) ? ActionType.ACTION_SCREENSHOT : ActionType.ACTION_MAIN_PROGRAM,
            (OemCompat.getLevel() >= 350)
                    ? ActionType.ACTION_RECENT_TASK
                    : ActionType.ACTION_SYSTEM_RECENT_TASK,
            ActionType.ACTION_BACK_KEY,
            ActionType.ACTION_HOME_KEY,
            ActionType.ACTION_ACCELERATE_KEY
    };
    /**
     * The fourth slot is picked by a single root check when the class loads, choosing
     * ACTION_ROOT_BOX on a rooted device and ACTION_APPS otherwise.
     */
    public static final ActionType[] boxActions = {
            ActionType.ACTION_RECENT_TASK,
            ActionType.ACTION_TOOL_BOX,
            ActionType.ACTION_FAVOR_BOX,
            DeviceEnvironment.isRooted() ? ActionType.ACTION_ROOT_BOX : ActionType.ACTION_APPS,
            ActionType.ACTION_CAMERA_BOX,
            ActionType.ACTION_SYSTEM_RECENT_TASK,
            ActionType.ACTION_PHONE_BOX,
            ActionType.ACTION_SETTING_BOX,
            ActionType.ACTION_APPS
    };
    /**
     * Toggleable settings for the panel. It uses ACTION_SET_SCREEN_BRIGHTNESS (id 47,
     * BrightnessAction2) rather than id 15, which createActionHandler maps to BrightnessAction.
     */
    public static final ActionType[] settingToggleActions = {
            ActionType.ACTION_SET_SCREEN_BRIGHTNESS,
            ActionType.ACTION_RINGTONE,
            ActionType.ACTION_AUTO_ROTATION,
            ActionType.ACTION_FLASHLIGHT,
            ActionType.ACTION_BLUETOOTH,
            ActionType.ACTION_APN,
            ActionType.ACTION_WIFI,
            ActionType.ACTION_GPS,
            ActionType.ACTION_AIRPLANE,
            ActionType.ACTION_AUTO_SYNC
    };

    /**
     * Every entry also appears in settingToggleActions, but in a different order.
     */
    public static final ActionType[] quickSettingActions = {
            ActionType.ACTION_SET_SCREEN_BRIGHTNESS,
            ActionType.ACTION_AUTO_ROTATION,
            ActionType.ACTION_RINGTONE,
            ActionType.ACTION_BLUETOOTH,
            ActionType.ACTION_WIFI,
            ActionType.ACTION_APN,
    };


    /**
     * Scans every constant and returns the first with a matching id; ids are distinct in the enum,
     * so at most one matches. A gap such as 10, or any id above 202, throws
     * IllegalArgumentException, which parseItemKey and getItemName pass on to their callers.
     */
    public static ActionType findActionType(int actioType) {
        for (ActionType type : ActionType.values()) {
            if (type.id == actioType) {
                return type;
            }
        }
        throw new IllegalArgumentException(" Error type: actioType=" + actioType);
    }

    /**
     * Compares raw ints against fourteen enum ids, so an unknown id just returns false rather than
     * throwing as findActionType does. It includes ACTION_NOTIFY, ACTION_BATTERY and
     * ACTION_CONTACTS_BOX, which settingToggleActions does not hold.
     */
    public static boolean isToggleAction(int actionType) {
        return (actionType == ActionType.ACTION_NOTIFY.id)
                || (actionType == ActionType.ACTION_AIRPLANE.id)
                || (actionType == ActionType.ACTION_AUTO_ROTATION.id)
                || (actionType == ActionType.ACTION_AUTO_SYNC.id)
                || (actionType == ActionType.ACTION_BLUETOOTH.id)
                || (actionType == ActionType.ACTION_FLASHLIGHT.id)
                || (actionType == ActionType.ACTION_APN.id)
                || (actionType == ActionType.ACTION_WIFI.id)
                || (actionType == ActionType.ACTION_GPS.id)
                || (actionType == ActionType.ACTION_RINGTONE.id)
                || (actionType == ActionType.ACTION_SCREEN_LIGHT.id)
                || (actionType == ActionType.ACTION_BATTERY.id)
                || (actionType == ActionType.ACTION_SET_SCREEN_BRIGHTNESS.id)
                || (actionType == ActionType.ACTION_CONTACTS_BOX.id);
    }

    /**
     * Returns a new handler on each call, so items never share one. The caller must call setEntity
     * before asking for status, as parseShortcut does. The switch takes both action ids and the
     * item ids 200 and 201, and returns null for 0 and for any id with no case, such as 10. Ids 1
     * and 13 both give a MainPanelAction.
     */
    public static PanelCommand createActionHandler(int itemType) {
        PanelCommand actionHelper = null;
        switch (itemType) {
            case 0: // ACTION_NULL
                break;
            case 100: // ACTION_SETTING_BOX
            case 101: // ACTION_FAVOR_BOX
            case 102: // ACTION_ROOT_BOX
            case 103: // ACTION_TOOL_BOX
            case 104: // ACTION_CAMERA_BOX
            case 105: // ACTION_PHONE_BOX
            case 202: // ACTION_CONTACTS_BOX
                // Every box id, including 202, opens its box page instead of running an action.
                actionHelper = new PanelFuncsAction();
                break;
            case 200: // app item
                actionHelper = new LaunchAppAction();
                break;
            case 6: // ACTION_APPS
                actionHelper = new AppCommand();
                break;
            case 201: // shortcut item
                actionHelper = new IntentLaunchAction();
                break;
            case 29: // ACTION_MENU
                actionHelper = new MenuKeyCommand();
                break;
            case 8: // ACTION_SWITCH_APP
                actionHelper = new SystemModeAction();
                break;
            case 30: // ACTION_SCREENSHOT
                actionHelper = new ScreenshotAction();
                break;
            case 31: // ACTION_FLASHLIGHT
                actionHelper = new FlashlightCommand();
                break;
            case 21: // ACTION_GPS
                actionHelper = new GpsCommand();
                break;
            case 11: // ACTION_NOTIFY
                actionHelper = new NotificationAction();
                break;
            case 9: // ACTION_ACCELERATE_KEY
                actionHelper = new BoostAction();
                break;
            case 14: // ACTION_AIRPLANE
                actionHelper = new AirplaneModeAction();
                break;
            case 22: // ACTION_RINGTONE
                actionHelper = new RingerModeAction();
                break;
            case 13: // ACTION_BACK_TO_MAIN_PANEL
                actionHelper = new MainPanelAction();
                break;
            case 15: // ACTION_OPEN_SCREEN_BRIGHTNESS_SETTING
                actionHelper = new BrightnessAction();
                break;
            case 47: // ACTION_SET_SCREEN_BRIGHTNESS
                actionHelper = new BrightnessAction2();
                break;
            case 16: // ACTION_VOLUME
                actionHelper = new VoiceCommand();
                break;
            case 20: // ACTION_WIFI
                actionHelper = new WifiCommand();
                break;
            case 18: // ACTION_BLUETOOTH
                actionHelper = new ToggleCommand();
                break;
            case 24: // ACTION_AUTO_SYNC
                actionHelper = new AutoSyncCommand();
                break;
            case 23: // ACTION_SCREEN_LIGHT
                actionHelper = new ScreenLightCommand();
                break;
            case 17: // ACTION_AUTO_ROTATION
                actionHelper = new WriteSettingsCommand();
                break;
            case 3: // ACTION_RECENT_TASK
                actionHelper = new RecentTaskAction();
                break;
            case 7: // ACTION_HOME_KEY
                actionHelper = new HomeCommand();
                break;
            case 4: // ACTION_SYSTEM_RECENT_TASK
                actionHelper = new RecentTaskCommand();
                break;
            case 1: // ACTION_OPEN_TOUCH
                actionHelper = new MainPanelAction();
                break;
            case 2: // ACTION_HIDE_TO_NOTIFICATION_BAR
                actionHelper = new FloatButtonCommand();
                break;
            case 19: // ACTION_APN
                actionHelper = new MobileDataFunction();
                break;
            case 5: // ACTION_LOCK_SCREEN
                actionHelper = new LockScreenCommand();
                break;
            case 25: // ACTION_VOLUME_ADD
            case 26: { // ACTION_VOLUME_MINUS
                VolumeCommand volumeCommand = new VolumeCommand();
                // The braces scope the local to this case. 25 sets increase to true and 26 sets it
                // to false, so createActionHandler(26) returns a VolumeCommand that lowers the
                // volume.
                volumeCommand.increase = itemType == 25;
                actionHelper = volumeCommand;
                break;
            }
            case 28: // ACTION_BACK_KEY
                actionHelper = new BackCommand();
                break;
            case 27: // ACTION_POWER
                actionHelper = new PowerCommand();
                break;
            case 12: // ACTION_SEARCH
                actionHelper = new SearchAction();
                break;
            case 32: // ACTION_ALARMCLOCK
                actionHelper = new ClockAction();
                break;
            case 33: // ACTION_CALCULATOR
                actionHelper = new CalculatorAction();
                break;
            case 34: // ACTION_CALENDAR
                actionHelper = new CalendarAction();
                break;
            case 35: // ACTION_SELFIE
                actionHelper = new FrontCameraAction();
                break;
            case 36: // ACTION_VIDEO
                actionHelper = new VideoCameraAction();
                break;
            case 37: // ACTION_CAMERA
                actionHelper = new CameraAction();
                break;
            case 38: // ACTION_ALBUM
                actionHelper = new AlbumAction();
                break;
            case 42: // ACTION_CALLS
                actionHelper = new CallLogAction();
                break;
            case 40: // ACTION_CONTACTS
                actionHelper = new ContactsAction();
                break;
            case 41: // ACTION_DIAL
                actionHelper = new DialerAction();
                break;
            case 39: // ACTION_SMS
                actionHelper = new SmsAction();
                break;
            case 43: // ACTION_THEME
                actionHelper = new ThemeShopAction();
                break;
            case 44: // ACTION_MAIN_PROGRAM
                actionHelper = new LaunchMainAction();
                break;
            case 45: // ACTION_BATTERY
                actionHelper = new ChargeAction();
                break;
            case 46: // ACTION_COMMUNICATION
                actionHelper = new ContactAction();
                break;
            case 48: // ACTION_APP_RECOMMEND
                actionHelper = new AppRecommendAction();
                break;
            case 49: // ACTION_APP_EASY_CLEANER_AD
                actionHelper = new EasyCleanerCommand();
                break;
            case 50: // ACTION_NEWS
                actionHelper = new NewsFunction();
                break;
        }
        return actionHelper;
    }

    /**
     * Each constant holds its numeric id, an icon resource name that is resolved through the theme
     * loader, and a label read once at construction.
     */
    public enum ActionType {
        ACTION_NULL(0, "ic_favor_null", R.string.none),
        ACTION_OPEN_TOUCH(1, "ic_floatpanel", R.string.open_touch),
        ACTION_HIDE_TO_NOTIFICATION_BAR(2, "ic_hide", R.string.hide_float_button),
        ACTION_RECENT_TASK(3, "ic_task", R.string.recent),
        ACTION_SYSTEM_RECENT_TASK(4, "ic_systemtask", R.string.recent_task),
        ACTION_LOCK_SCREEN(5, "ic_power_down", R.string.lock_screen),
        ACTION_APPS(6, "ic_apps", R.string.all_apps),
        ACTION_HOME_KEY(7, "ic_home", R.string.home_screen),
        ACTION_SWITCH_APP(8, "ic_appswitch", R.string.str_switch_app),
        ACTION_ACCELERATE_KEY(9, "ic_clean_memory", R.string.clean_ram),
        ACTION_NOTIFY(11, "ic_notice", R.string.notification),
        ACTION_SEARCH(12, "ic_search", R.string.str_search),
        ACTION_BACK_TO_MAIN_PANEL(13, "ic_back", R.string.back),
        ACTION_AIRPLANE(14, "selector_ic_airplane", R.string.airplane_mode),
        ACTION_OPEN_SCREEN_BRIGHTNESS_SETTING(15, "ic_screen_lightness", R.string.screen_lightness),
        ACTION_VOLUME(16, "ic_volume_up", R.string.volume),
        ACTION_AUTO_ROTATION(17, "selector_ic_auto_orientation", R.string.auto_rotation),
        ACTION_BLUETOOTH(18, "selector_ic_bluetooth", R.string.blue_tooth),
        ACTION_APN(19, "selector_ic_mobile_network", R.string.mobile),
        ACTION_WIFI(20, "selector_ic_wifi", R.string.common_wifi),
        ACTION_GPS(21, "selector_ic_gps", R.string.gps),
        ACTION_RINGTONE(22, "ic_ringer_normal", R.string.ring_mode),
        ACTION_SCREEN_LIGHT(23, "selector_ic_screen_light", R.string.screen_light),
        ACTION_AUTO_SYNC(24, "selector_ic_sync", R.string.auto_sync),
        ACTION_VOLUME_ADD(25, "ic_volume_add", R.string.volume_add),
        ACTION_VOLUME_MINUS(26, "ic_volume_minus", R.string.volume_minus),
        ACTION_POWER(27, "ic_shutdown", R.string.root_power),
        ACTION_BACK_KEY(28, "ic_back_key", R.string.root_back),
        ACTION_MENU(29, "ic_menu", R.string.root_menu),
        ACTION_SCREENSHOT(30, "ic_screenshot", R.string.screenshot),
        ACTION_FLASHLIGHT(31, "selector_ic_flashlight", R.string.toolbox_flashlight),
        ACTION_ALARMCLOCK(32, "ic_alarmclock", R.string.toolbox_alarmclock),
        ACTION_CALCULATOR(33, "ic_calculator", R.string.toolbox_calculator),
        ACTION_CALENDAR(34, "ic_calendar", R.string.toolbox_calendar),
        ACTION_SELFIE(35, "ic_selfile", R.string.str_camera_selfie),
        ACTION_VIDEO(36, "ic_video", R.string.str_camera_video),
        ACTION_CAMERA(37, "ic_camera", R.string.str_camera_photograph),
        ACTION_ALBUM(38, "ic_album", R.string.str_camera_album),
        ACTION_SMS(39, "ic_sms", R.string.telephone_sms),
        ACTION_CONTACTS(40, "ic_contacts", R.string.telephone_contacts),
        ACTION_DIAL(41, "ic_dial", R.string.telephone_dial),
        ACTION_CALLS(42, "ic_calls", R.string.telephone_calls),
        ACTION_THEME(43, "ic_theme", R.string.theme),
        ACTION_MAIN_PROGRAM(44, "ic_main_program", R.string.str_main_program),
        ACTION_BATTERY(45, "ic_battery", R.string.battery),
        ACTION_COMMUNICATION(46, null, 0),
        ACTION_SET_SCREEN_BRIGHTNESS(47, "ic_screen_lightness", R.string.screen_lightness),
        ACTION_APP_RECOMMEND(48, "app_tryluck", R.string.str_try_luck),
        ACTION_APP_EASY_CLEANER_AD(49, "clean_icon", R.string.clean_ad_title),
        ACTION_NEWS(50, "ic_news", R.string.str_news),

        ACTION_SETTING_BOX(100, "ic_phone", R.string.common_setting),
        ACTION_FAVOR_BOX(101, "ic_star", R.string.common_favor),
        ACTION_ROOT_BOX(102, "ic_root", R.string.virtual_key),
        ACTION_TOOL_BOX(103, "ic_toolbox", R.string.toolbox),
        ACTION_CAMERA_BOX(104, "ic_camera", R.string.camera),
        ACTION_PHONE_BOX(105, "ic_mobilephone", R.string.phone),


        ACTION_CONTACTS_BOX(202, "icon_contacts", 0);

        public int id;
        public String label;
        public String iconName;
        /**
         * Each constant reads the application instance while the enum initializes, and the
         * constructor calls getString on it. The application therefore must exist before
         * ActionType, or any ActionHelper array that names it, is first touched. Labels are fixed
         * at that moment and do not follow a later locale change.
         */
        private Context context = ETApplication.getInstance();
        ActionType(int actionType, String iconName, int titleResId) {
            this.id = actionType;
            this.iconName = iconName;
            // A zero resource id gives an empty label, as for ACTION_COMMUNICATION and
            // ACTION_CONTACTS_BOX; getItemName turns that empty label into the ACTION_NULL label.
            if(titleResId != 0){
                this.label = context.getString(titleResId);
            }else{
                this.label = "";
            }
        }

        /**
         * Returns null when the constant has no icon name, as with ACTION_COMMUNICATION. Inner
         * icons come from the app's own package treated as a theme, others from the current theme
         * package, and both are requested at the default button size on both sides.
         */
        public final Drawable getIcon(boolean isInner){
            ThemeRequest request ;
            String theme;
            Drawable icon = null;
            if(!TextUtils.isEmpty(this.iconName)){
                request = ThemeLoader2.getInstance(context).forResource(this.iconName).setSize(PanelConfig.DEFAULT_BUTTON_SIZE, PanelConfig.DEFAULT_BUTTON_SIZE);
                theme = isInner ? context.getPackageName() : ThemeUtils.getCurrentThemePackage();
                request.themeName = theme;
                icon = request.get();
            }
            return icon;
        }

        /**
         * Only the three ringer states replace the base label; every other status returns it
         * unchanged. Switching on a null status throws NullPointerException.
         */
        public final String getStateLabel(SwitchStatus status){
            String label = this.label;
            switch (status){
                case RINGER_MODE_NORMAL:
                    label = context.getString(R.string.ring_mode_normal);
                    break;
                case RINGER_MODE_VIBRATE:
                    label = context.getString(R.string.ring_mode_vibration);
                    break;
                case RINGER_MODE_SILENT:
                    label = context.getString(R.string.ring_mode_silent);
                    break;
            }

            return label;
        }

        /**
         * Loads the icon for the given state synchronously when no callback is given,
         * otherwise hands the result to the callback and returns null.
         */
        public final Drawable getStateIcon(String theme, SwitchStatus status, ThemeRequest.DrawableCallback callback){
            Drawable icon = null;
            // An empty theme skips loading, so the result is null whether or not a callback was
            // given.
            if(!TextUtils.isEmpty(theme)){
                boolean sync = callback == null;
                String path = null;
                // On, off and invalid states use this constant's own icon name, while ringer
                // states use fixed ringer icons whatever the constant is. Any other status leaves
                // path null, and null is returned.
                switch (status){
                    case SWITCH_STATUS_ON:
                    case SWITCH_STATUS_OFF:
                    case STATUS_INVALIDE:
                        path = iconName;
                        break;
                    case RINGER_MODE_NORMAL:
                        path = "ic_ringer_normal";
                        break;
                    case RINGER_MODE_VIBRATE:
                        path = "ic_ringer_vibration";
                        break;
                    case RINGER_MODE_SILENT:
                        path = "ic_ringer_silent";
                        break;
                }
                if(!TextUtils.isEmpty(path)){
                    ThemeRequest request = ThemeLoader2.getInstance(context).forResource(path);
                    request.themeName = theme;
                    request = request.setSize(PanelConfig.DEFAULT_BUTTON_SIZE, PanelConfig.DEFAULT_BUTTON_SIZE);
                    if(sync){
                        icon = request.get();
                        // For on and off the loaded drawable is given a one-entry state set:
                        // state_selected for on and its negative, meaning not selected, for off.
                        // getCurrent then returns the child that matches. STATUS_INVALIDE keeps
                        // the drawable as loaded.
                        if((status == SwitchStatus.SWITCH_STATUS_ON || status == SwitchStatus.SWITCH_STATUS_OFF)){
                            final int[] state = new int[1];
                            if(status == SwitchStatus.SWITCH_STATUS_ON){
                                state[0] = android.R.attr.state_selected;
                            }else{
                                state[0] = -android.R.attr.state_selected;
                            }
                            icon.setState(state);
                            icon = icon.getCurrent();
                        }
                    } else {
                        // With a callback the icon is delivered to it later, and this method
                        // returns the null it started with.
                        request.load(null, callback);
                    }
                }
            }
            return icon;
        }
    }
}
