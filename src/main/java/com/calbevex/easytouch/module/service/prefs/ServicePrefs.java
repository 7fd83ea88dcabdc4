/*
 * Persists service settings through PreferenceStore under the store name "et_service_pref",
 * reached through the lazily built InstanceHolder.INSTANCE singleton. Each setting has a private
 * key constant and a getter/setter pair, and getters supply a hard-coded default when nothing is
 * stored. Only getNotifyWidgetActions calls a setter from inside a getter, rebuilding and saving
 * its list. A few getters add logic: per-gesture default actions, default-app ComponentNames
 * stored as "package/class" text, and a time window measured from the first floating-ball display.
 * ItemTypeUtils reads the screen-off switch from here to choose the overlay window type.
 */
package com.calbevex.easytouch.module.service.prefs;

import android.content.ComponentName;
import android.text.TextUtils;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.baseclass.PreferenceStore;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.action.PanelConfig;

import java.util.ArrayList;
import java.util.List;

public final class ServicePrefs extends PreferenceStore {
    /**
     * Holder idiom: the JVM initialises InstanceHolder, and so builds the single ServicePrefs, on
     * first access to INSTANCE. Class initialisation runs only once, even with concurrent callers.
     */
    public final static class InstanceHolder {
        public final static ServicePrefs INSTANCE = new ServicePrefs();
    }

    /**
     * Private, so InstanceHolder.INSTANCE is the only instance and every accessor shares one store
     * name.
     */
    private ServicePrefs() {
        super("et_service_pref");
    }

    /**
     * The key strings are the names that values are saved under, so renaming one makes existing
     * values unreadable. Spellings such as "key_first_launcher", "key_first_screeen_shot" and
     * "key_fist_show_floating_ball_time" must stay exactly as they are.
     */
    private final static String KEY_FIRST_LAUNCH = "key_first_launcher";
    private final static String KEY_FLOAT_BUTTON_Y = "key_float_button_y";
    private final static String KEY_FLOAT_BUTTON_X = "key_float_button_x";
    private final static String KEY_SEARCH_VIEW_SHOW_SWITCH = "key_search_view_show_switch";
    private final static String KEY_SMART_DISPLACEMENT_SWITCH = "key_smart_displacement_switch";
    private final static String KEY_SMART_HIDE_SWITCH = "key_smart_hide_switch";
    private final static String KEY_SHOW_WHEN_SCREEN_OFF_SWITCH = "key_show_when_screen_off_switch";
    private final static String KEY_VIBRATE_SETTING_SWITCH = "key_vibrate_setting_switch";
    private final static String KEY_ANIM_SETTING_SWITCH = "key_anim_setting_switch";
    private final static String KEY_FULLSCREEN_HIDE_SWITCH = "key_fullscreen_hide_switch";
    private final static String KEY_OPTIONAL_POSITION_SWITCH = "key_optional_position_switch";
    private final static String KEY_SCREENSHOT_MODE = "key_screenshot_mode"; //截屏模式
    private final static String KEY_SCREENSHOT_SAVE_DIR = "key_screenshot_save_dir"; //截屏保存路径
    private final static String KEY_SCREENSHOT_DELAY_TIME = "key_screenshot_delay_time"; //截屏延时时间
    private final static String KEY_SCREENSHOT_SILENCE = "key_screenshot_silence"; //截屏静音开关
    private final static String KEY_SELFIE_FULL_SCREEN = "key_selfie_full_screen"; //自拍全屏开关
    private final static String KEY_RATE_DIALOG_SHOW = "key_rate_dialog_shown"; //是否弹出评分提示框
    private final static String KEY_LOCKSCREEN_TYPE = "key_lockscreen_type";

    private final static String KEY_NUMS_CLEANMASTER = "key_nums_cleanmaster";//节省统计

    private final static String KEY_FIRST_SCREEN_SHOT = "key_first_screeen_shot";//是否第一次截屏
    private final static String KEY_VALID_FUN_ADD = "key_valid_fun_add";

    private final static String KEY_NOTIFICATIONED_APPS = "key_notificationed_apps";
    //收到新通知消息是否提醒
    private final static String KEY_RECEIVE_NOTIFICATIONED_ENABLE = "key_receive_notificationed_enable";
    private final static String KEY_START_NOTIFICATION_SERVER_FROM_WHERE = "key_start_notification_server_from_where";

    //是否设置过通知应用
    private final static String KEY_HAS_SET_NOTIFICATION_APPS = "key_has_set_notification_apps";
    private final static String KEY_FLOAT_BUTTON_SIZE = "key_float_button_size";
    private final static String KEY_FLOAT_BUTTON_ALPHA = "key_float_button_alpha";
    private final static String KEY_PANEL_ALPHA = "key_panel_alpha";

    private final static String KEY_NOTIFY_WIDGET_ACTIONS = "key_notify_widget_actions";
    private final static String KEY_NOTIFY_WIDGET_ENABLE = "key_notify_widget_enable";
    private final static String KEY_FULLSCREEN_HIDE_TO_NOTIFICATION_BAR = "key_fullscreen_hide_to_notification_bar";

    private final static String KEY_NOTIFICATION_EXIST = "key_notification_exist"; //状态栏通知是否已存在

    private final static String KEY_HINT_HIDE_FLOAT_BTN = "key_hint_hide_float_btn"; //隐藏悬浮球后是否提醒
    private final static String KEY_CURRENT_THEME_PKG_NAME = "key_current_theme_pkg_name"; //当前主题包名

    private final static String KEY_THEME_PUSH_MESSAGE_EXIST = "key_theme_push_message_exist"; //是否存在推送消息
    private final static String KEY_PUSH_MESSAGE_ID = "key_push_message_id"; //推送消息的ID
    private final static String KEY_PUSH_MESSAGE_INDEX = "key_push_message_index"; //推送消息的索引

    private final static String KEY_OPEN_CALENDAR_DEFAULT_APP = "key_open_calendar_default_app"; //打开日历使用的默认应用
    private final static String KEY_OPEN_CALCULATOR_DEFAULT_APP = "key_open_calculator_default_app"; //打开计算器使用的默认应用
    private final static String KEY_OPEN_ALARMCLOCK_DEFAULT_APP = "key_open_alarmclock_default_app"; //打开闹钟使用的默认应用

    // 手势操作引导显示的次数
    private final static String KEY_LONG_PRESS_GUILD_SHOWN_COUNT = "key_long_press_guild_shown_count";

    private final static String KEY_UPDATE_FROM_OLDER_VERSION = "key_update_from_older_version"; //是否从老版本升级过来的
    private final static String KEY_FIRST_SHOW_FLOATING_BALL = "key_first_show_floating_ball"; //是否第一次显示悬浮球
    private final static String KEY_FIRST_24H_SHOW_FLOATING_BALL = "key_first_24h_show_floating_ball"; //激活后24小时是否第一次显示悬浮球，false表示第一次显示完了
    private final static String KEY_FIST_SHOW_FLOATING_BALL_TIME = "key_fist_show_floating_ball_time"; //第一次显示悬浮球的时间

    private final static String KEY_BATTERY_ACTION_EXIST = "key_battery_action_exist"; //是否已加入过电池这个Action

    private final static String KEY_FIRST_CRASH_TIME = "key_first_crash_time"; //程序第一次崩溃的时间
    private final static String KEY_CRASH_TIMES = "key_crash_times";

    private final static String KEY_GUIDE_ENABLED = "key_guide_enabled"; //服务重启后是否显示指引窗口
    private final static String KEY_TIP_ENABLED = "key_tip_enabled";
    private final static String KEY_BALL_FORCED_VISIBLE = "key_ball_forced_visible";

    /**
     * Builds one key per gesture, e.g. gestureId 3 gives "GESTURE_ACTION_3"; setGestureAction and
     * getGestureAction both go through this so they agree.
     */
    private static String gestureActionKey(final int gestureId) {
        return "GESTURE_ACTION_" + gestureId;
    }

    public final void setGestureAction(final String action, final int gestureId) {
        putString2(gestureActionKey(gestureId), action);
    }

    public final String getGestureAction(final int gestureId) {
        final String key = gestureActionKey(gestureId);
        // 各手势对应的默认动作ID
        final int defaultActionId;
        // Gestures 1 to 4 default to action ids 1, 3, 37 and 2, and any other id defaults to 0.
        // For example, an unset gesture 3 reads as formatItemKey(37, "37"). The default is only
        // returned, never saved, and a stored value always wins.
        switch(gestureId) {
        case 1:
            defaultActionId = 1;
            break;
        case 2:
            defaultActionId = 3;
            break;
        case 3:
            defaultActionId = 37;
            break;
        case 4:
            defaultActionId = 2;
            break;
        default:
            defaultActionId = 0;
            break;
        }
        return getString(key, ActionHelper.formatItemKey(defaultActionId,
                String.valueOf(defaultActionId)));
    }

    public final void clearFirstLauncher() {
        putBoolean2(KEY_FIRST_LAUNCH, false);
    }

    /**
     * Stays true until clearFirstLauncher runs; nothing in this class sets it back to true.
     */
    public final boolean isFirstLauncher() {
        return getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public final void setFloatButtonX(final int x) {
        putInt2(KEY_FLOAT_BUTTON_X, x);
    }

    /**
     * Returns -1 until an x position has been saved; getFloatButtonY behaves the same for y.
     */
    public final int getFloatButtonX() {
        return getInt(KEY_FLOAT_BUTTON_X, -1);
    }

    public final void setFloatButtonY(final int y) {
        putInt2(KEY_FLOAT_BUTTON_Y, y);
    }

    public final int getFloatButtonY() {
        return getInt(KEY_FLOAT_BUTTON_Y, -1);
    }

    public final void setSearchViewShow(final boolean flag) {
        putBoolean2(KEY_SEARCH_VIEW_SHOW_SWITCH, flag);
    }

    /**
     * Switch defaults: search view, smart hide, animation and fullscreen hide start on, while
     * smart displacement, optional position and vibrate start off.
     */
    public final boolean isSearchViewShow() {
        return getBoolean(KEY_SEARCH_VIEW_SHOW_SWITCH, true);
    }

    public final void setSmartDisplacement(final boolean flag) {
        putBoolean2(KEY_SMART_DISPLACEMENT_SWITCH, flag);
    }

    public final boolean isSmartDisplacement() {
        return getBoolean(KEY_SMART_DISPLACEMENT_SWITCH, false);
    }

    public final void setShowWhenScreenOff(final boolean show) {
        putBoolean2(KEY_SHOW_WHEN_SCREEN_OFF_SWITCH, show);
    }

    /**
     * Defaults to off; ItemTypeUtils.getOverlayWindowType reads it together with the keyguard
     * state.
     */
    public final boolean isShowWhenScreenOff() {
        return getBoolean(KEY_SHOW_WHEN_SCREEN_OFF_SWITCH, false);
    }

    public final void setSmartHide(final boolean flag) {
        putBoolean2(KEY_SMART_HIDE_SWITCH, flag);
    }

    public final boolean isSmartHide() {
        return getBoolean(KEY_SMART_HIDE_SWITCH, true);
    }

    public final void setOptionalPosition(final boolean flag) {
        putBoolean2(KEY_OPTIONAL_POSITION_SWITCH, flag);
    }

    public final boolean isOptionalPosition() {
        return getBoolean(KEY_OPTIONAL_POSITION_SWITCH, false);
    }

    public final void setVibrateSetting(final boolean flag) {
        putBoolean2(KEY_VIBRATE_SETTING_SWITCH, flag);
    }

    public final boolean isVibrateSetting() {
        return getBoolean(KEY_VIBRATE_SETTING_SWITCH, false);
    }

    public final void setAnimSetting(final boolean flag) {
        putBoolean2(KEY_ANIM_SETTING_SWITCH, flag);
    }

    public final boolean isAnimSetting() {
        return getBoolean(KEY_ANIM_SETTING_SWITCH, true);
    }

    public final void setFullscreenHide(final boolean flag) {
        putBoolean2(KEY_FULLSCREEN_HIDE_SWITCH, flag);
    }

    public final boolean isFullscreenHide() {
        return getBoolean(KEY_FULLSCREEN_HIDE_SWITCH, true);
    }

    public final void setScreenshotSilence(final boolean step) {
        putBoolean2(KEY_SCREENSHOT_SILENCE, step);
    }

    public final boolean isScreenshotSilence() {
        return getBoolean(KEY_SCREENSHOT_SILENCE, false);
    }

    /**
     * Screenshot mode, save dir and delay, and the lockscreen type, are stored as plain ints with
     * default 0. No range is checked here, and callers interpret the values.
     */
    public final int getScreenshotMode() {
        return getInt(KEY_SCREENSHOT_MODE, 0);
    }

    public final void setScreenshotMode(final int mode) {
        putInt2(KEY_SCREENSHOT_MODE, mode);

    }

    public final int getScreenshotSaveDir() {
        return getInt(KEY_SCREENSHOT_SAVE_DIR, 0);
    }

    public final void setScreenshotSaveDir(final int mode) {
        putInt2(KEY_SCREENSHOT_SAVE_DIR, mode);
    }

    public final int getScreenshotDelayTime() {
        return getInt(KEY_SCREENSHOT_DELAY_TIME, 0);
    }

    public final void setScreenshotDelayTime(final int mode) {
        putInt2(KEY_SCREENSHOT_DELAY_TIME, mode);
    }

    public final int getLockscreenType() {
        return getInt(KEY_LOCKSCREEN_TYPE, 0);
    }

    public final void setLockscreenType(final int mode) {
        putInt2(KEY_LOCKSCREEN_TYPE, mode);
    }

    //自拍全屏开关
    public final boolean isSelfieFullScreen() {
        return getBoolean(KEY_SELFIE_FULL_SCREEN, false);
    }

    public final void setSelfieFullScreen(final boolean selfiefullscreen) {
        putBoolean2(KEY_SELFIE_FULL_SCREEN, selfiefullscreen);
    }

    //是否弹出评分提示框
    public final boolean isRateDialogShown() {
        return getBoolean(KEY_RATE_DIALOG_SHOW, true);
    }

    public final void setRateDialogShown(final boolean isShow) {
        putBoolean2(KEY_RATE_DIALOG_SHOW, isShow);
    }

    //统计
    public final long getCleanMasterCount() {
        return getLong(KEY_NUMS_CLEANMASTER, 0L);
    }

    public final void setCleanMasterCount(long num) {
        // Negative counts are clamped to 0 before saving, e.g. -5 is stored as 0; there is no
        // upper bound.
        if(num < 0) {
            num = 0;
        }

        putLong2(KEY_NUMS_CLEANMASTER, num);
    }

    //是否是第一次截屏
    public final boolean isFirstScreenShot() {
        return getBoolean(KEY_FIRST_SCREEN_SHOT, true);
    }

    public final void clearFirstScreenShot() {
        putBoolean2(KEY_FIRST_SCREEN_SHOT, false);
    }

    public final long getValidFunAdd() {
        return getLong(KEY_VALID_FUN_ADD, 0);
    }

    public final void setValidFunAdd(final long num) {
        putLong2(KEY_VALID_FUN_ADD, num);
    }

    //获取已加入通知的应用
    public final List<String> getNotificationedApps() {
        // Reads the list that setNotificationedApps writes and that storeNotificationedApps passes
        // to removeFromStringList.
        return getStringList(KEY_NOTIFICATIONED_APPS);
    }

    public final void setNotificationedApps(final List<String> list) {
        putStringList(list, KEY_NOTIFICATIONED_APPS);
    }

    //存储移除的已加入通知的应用
    public final void storeNotificationedApps(final List<String> appList) {
        // Calls removeFromStringList rather than putStringList on the key that
        // setNotificationedApps writes, so it does not store appList as the new list.
        removeFromStringList(appList, KEY_NOTIFICATIONED_APPS);
    }

    public final void setReceiveNotificationedEnable(final boolean enable) {
        putBoolean2(KEY_RECEIVE_NOTIFICATIONED_ENABLE, enable);
    }

    public final boolean isReceiveNotificationedEnable() {
        // Receiving notifications defaults to on; the start-from-where and has-set-apps flags
        // default to off.
        return getBoolean(KEY_RECEIVE_NOTIFICATIONED_ENABLE, true);
    }

    public final void setStartNotificationServerFromWhere(final boolean enable) {
        putBoolean2(KEY_START_NOTIFICATION_SERVER_FROM_WHERE, enable);
    }

    public final boolean isStartNotificationServerFromWhere() {
        return getBoolean(KEY_START_NOTIFICATION_SERVER_FROM_WHERE, false);
    }

    public final void setHasSetNotificationApps(final boolean enable) {
        putBoolean2(KEY_HAS_SET_NOTIFICATION_APPS, enable);
    }

    public final boolean hasSetNotificationApps() {
        return getBoolean(KEY_HAS_SET_NOTIFICATION_APPS, false);
    }

    public final void setFloatButtonSize(final int size) {
        putInt2(KEY_FLOAT_BUTTON_SIZE, size);
    }

    public final int getFloatButtonSize() {
        // The default is twice PanelConfig.MIN_BUTTON_SIZE, so it follows any change to that
        // constant.
        return getInt(KEY_FLOAT_BUTTON_SIZE, 2 * PanelConfig.MIN_BUTTON_SIZE);
    }

    public final void setFloatButtonAlpha(final int alpha) {
        putInt2(KEY_FLOAT_BUTTON_ALPHA, alpha);
    }

    public final int getFloatButtonAlpha() {
        // Button alpha defaults to 153, while panel alpha below defaults to 255.
        return getInt(KEY_FLOAT_BUTTON_ALPHA, 153);
    }

    public final void setPanelAlpha(final int alpha) {
        putInt2(KEY_PANEL_ALPHA, alpha);
    }

    public final int getPanelAlpha() {
        return getInt(KEY_PANEL_ALPHA, 255);
    }

    public final void setNotifyWidgetActions(final List<String> list) {
        putStringList(list, KEY_NOTIFY_WIDGET_ACTIONS);
    }

    public final List<String> getNotifyWidgetActions() {
        // A stored list is kept only when its size equals ActionHelper.quickSettingActions.length.
        // Any other size, including an empty list, is discarded and replaced by the defaults; e.g.
        // with 8 quick actions, a saved list of 7 loses all its entries.
        List<String> actions = getStringList(KEY_NOTIFY_WIDGET_ACTIONS);
        final int maxAction = ActionHelper.quickSettingActions.length;
        if (actions.isEmpty() || actions.size() != maxAction) {
            actions = new ArrayList<String>(maxAction);
            for (final ActionHelper.ActionType actionType : ActionHelper.quickSettingActions) {
                // Each default entry is formatItemKey(id, String.valueOf(id)), the same form
                // getGestureAction uses for its defaults.
                actions.add(ActionHelper.formatItemKey(actionType.id, String.valueOf(actionType.id)));
            }
            // Saved back so that later reads find a list of the right size and skip the rebuild; a
            // call to this getter can therefore write.
            setNotifyWidgetActions(actions);
        }
        return actions;
    }

    public final void setNotifyWidgetEnable(final boolean enable) {
        putBoolean2(KEY_NOTIFY_WIDGET_ENABLE, enable);
    }

    public final boolean isNotifyWidgetEnable() {
        // The notify widget defaults to enabled; fullscreen-hide-to-notification-bar and
        // notification-exist default to off.
        return getBoolean(KEY_NOTIFY_WIDGET_ENABLE, true);
    }

    public final void setFullscreenHideToNotificationBar(final boolean isShowNotiBar) {
        putBoolean2(KEY_FULLSCREEN_HIDE_TO_NOTIFICATION_BAR, isShowNotiBar);
    }

    public final boolean isFullscreenHideToNotificationBar() {
        return getBoolean(KEY_FULLSCREEN_HIDE_TO_NOTIFICATION_BAR, false);
    }

    public final void setNotificationExist(final boolean exist) {
        putBoolean2(KEY_NOTIFICATION_EXIST, exist);
    }

    public final boolean isNotificationExist() {
        return getBoolean(KEY_NOTIFICATION_EXIST, false);
    }

    public final void setHintHideFloatBtn(final boolean exist) {
        putBoolean2(KEY_HINT_HIDE_FLOAT_BTN, exist);
    }

    public final boolean isHintHideFloatBtn() {
        return getBoolean(KEY_HINT_HIDE_FLOAT_BTN, true);
    }

    public final void setCurrentThemePkgName(final String pkgName) {
        putString2(KEY_CURRENT_THEME_PKG_NAME, pkgName);
    }

    public final String getCurrentThemePkgName() {
        // When no theme is saved, the default is the application's own package name taken from
        // ETApplication.
        String currentPkgName = getString(KEY_CURRENT_THEME_PKG_NAME, ETApplication.getInstance().getPackageName());
        return currentPkgName;
    }

    public final void setThemePushMessageExist(final boolean exist) {
        putBoolean2(KEY_THEME_PUSH_MESSAGE_EXIST, exist);
    }

    public final void setPushMessageId(final String id) {
        putString2(KEY_PUSH_MESSAGE_ID, id);
    }

    public final String getPushMessageId() {
        return getString(KEY_PUSH_MESSAGE_ID, "");
    }

    public final void clearPushMessageIndex() {
        // Writes 0 to the index key; getPushMessageIndex also returns 0 when nothing is stored.
        putInt2(KEY_PUSH_MESSAGE_INDEX, 0);
    }

    public final int getPushMessageIndex() {
        return getInt(KEY_PUSH_MESSAGE_INDEX, 0);
    }

    public final void setOpenCalendarDefaultApp(final ComponentName calendarApp) {
        // Stored as "package/class"; a null calendarApp throws NullPointerException at
        // getPackageName.
        String packageName = calendarApp.getPackageName();
        String className = calendarApp.getClassName();
        putString2(KEY_OPEN_CALENDAR_DEFAULT_APP, new StringBuilder(packageName).append("/").append(className).toString());
    }

    //获取打开日历使用的默认应用
    public final ComponentName getOpenCalendarDefaultApp() {
        ComponentName calendarApp = null;
        // Returns null unless the text is non-empty, contains '/' and splits into exactly two
        // parts. For example, "a.b/a.b.Main" gives a ComponentName and "a/b/c" splits into three
        // parts and gives null. "a.b/" also gives null, because split drops the trailing empty
        // part.
        String packageNameClassName = getString(KEY_OPEN_CALENDAR_DEFAULT_APP, "");
        if (!TextUtils.isEmpty(packageNameClassName) && packageNameClassName.contains("/")) {
            String[] packageNameStrs = packageNameClassName.split("/");
            if (packageNameStrs.length == 2) {
                calendarApp = new ComponentName(packageNameStrs[0], packageNameStrs[1]);
            }
        }
        return calendarApp;
    }

    public final void setOpenCalculatorDefaultApp(final ComponentName calendarApp) {
        // Uses the same "package/class" format and the same null rule as
        // setOpenCalendarDefaultApp.
        String packageName = calendarApp.getPackageName();
        String className = calendarApp.getClassName();
        putString2(KEY_OPEN_CALCULATOR_DEFAULT_APP, new StringBuilder(packageName).append("/").append(className).toString());
    }

    //获取打开计算器使用的默认应用
    public final ComponentName getOpenCalculatorDefaultApp() {
        ComponentName calendarApp = null;
        // Parsed by the same rules as getOpenCalendarDefaultApp, so a malformed value gives null.
        String packageNameClassName = getString(KEY_OPEN_CALCULATOR_DEFAULT_APP, "");
        if (!TextUtils.isEmpty(packageNameClassName) && packageNameClassName.contains("/")) {
            String[] packageNameStrs = packageNameClassName.split("/");
            if (packageNameStrs.length == 2) {
                calendarApp = new ComponentName(packageNameStrs[0], packageNameStrs[1]);
            }
        }
        return calendarApp;
    }

    public final void setOpenAlarmclockDefaultApp(final ComponentName calendarApp) {
        // Uses the same "package/class" format and the same null rule as
        // setOpenCalendarDefaultApp.
        String packageName = calendarApp.getPackageName();
        String className = calendarApp.getClassName();
        putString2(KEY_OPEN_ALARMCLOCK_DEFAULT_APP, new StringBuilder(packageName).append("/").append(className).toString());
    }

    //获取打开闹钟使用的默认应用
    public final ComponentName getOpenAlarmclockDefaultApp() {
        ComponentName calendarApp = null;
        // Parsed by the same rules as getOpenCalendarDefaultApp, so a malformed value gives null.
        String packageNameClassName = getString(KEY_OPEN_ALARMCLOCK_DEFAULT_APP, "");
        if (!TextUtils.isEmpty(packageNameClassName) && packageNameClassName.contains("/")) {
            String[] packageNameStrs = packageNameClassName.split("/");
            if (packageNameStrs.length == 2) {
                calendarApp = new ComponentName(packageNameStrs[0], packageNameStrs[1]);
            }
        }
        return calendarApp;
    }

    public final int getLongPressGuildShownCount() {
        // A counter with default 0; the setter stores whatever count it is given, so callers must
        // do the incrementing.
        return getInt(KEY_LONG_PRESS_GUILD_SHOWN_COUNT, 0);
    }

    public final void setLongPressGuildShownCount(final int count) {
        putInt2(KEY_LONG_PRESS_GUILD_SHOWN_COUNT, count);
    }

    //是否从老版本升级过来的
    public final void markUpdateFromOlderVersion() {
        // Only ever sets true in this class; isUpdateFromOlderVersion defaults to false.
        putBoolean2(KEY_UPDATE_FROM_OLDER_VERSION, true);
    }

    //是否从老版本升级过来的
    public final boolean isUpdateFromOlderVersion() {
        return getBoolean(KEY_UPDATE_FROM_OLDER_VERSION, false);
    }

    //标下第一次显示悬浮球了
    public final void markFirstShowFloatingBall() {
        // Clears the first-show flag and records the current time in the same call.
        // isShowFloatingBallOnSecondDay measures its window from this timestamp.
        putBoolean2(KEY_FIRST_SHOW_FLOATING_BALL, false);
        putLong2(KEY_FIST_SHOW_FLOATING_BALL_TIME, System.currentTimeMillis());
    }

    //是否是第一次显示悬浮球
    public final boolean isFirstShowFloatingBall() {
        return getBoolean(KEY_FIRST_SHOW_FLOATING_BALL, true);
    }

    //标记hide Icon第二天是否显示完成了
    public final void clearFirst24hShowFloatingBall() {
        putBoolean2(KEY_FIRST_24H_SHOW_FLOATING_BALL, false);
    }

    //第一次显示悬浮球后的24到48小时内，且尚未标记完成时返回true
    public final boolean isShowFloatingBallOnSecondDay() {
        boolean isShow = false;

        // Once clearFirst24hShowFloatingBall has run, this flag reads false and the method always
        // returns false.
        boolean isFirst24hShowFloatingBall = getBoolean(KEY_FIRST_24H_SHOW_FLOATING_BALL, true);
        if (isFirst24hShowFloatingBall) {
            // If no first-show time was saved, the default is the current time, which makes
            // offsetTime about 0 and the result false.
            long firstShowIconTime = getLong(KEY_FIST_SHOW_FLOATING_BALL_TIME, System.currentTimeMillis());
            long offsetTime = System.currentTimeMillis() - firstShowIconTime;

            //在24小时之后且在48小时之内，则返回true
            if (offsetTime > 24 * 60 * 60 * 1000 && offsetTime < 2 * 24 * 60 * 60 * 1000) {
                isShow = true;
            }
        }
        return isShow;
    }

    //标记是否已加入过电池这个Action
    public final void setBatteryActionExist(final boolean exist) {
        putBoolean2(KEY_BATTERY_ACTION_EXIST, exist);
    }

    //电池这个Action是否已加入过
    public final boolean isBatteryActionExist() {
        // Defaults to false until setBatteryActionExist(true) is stored.
        return getBoolean(KEY_BATTERY_ACTION_EXIST, false);
    }

    public final void setFirstCrashTime(long time) {
        // The crash time and crash count are stored exactly as given, with default 0; counting and
        // resetting are left to callers.
        putLong2(KEY_FIRST_CRASH_TIME, time);
    }

    public final long getFirstCrashTime() {
        return getLong(KEY_FIRST_CRASH_TIME, 0);
    }

    public final void setCrashTimes(int count) {
        putInt2(KEY_CRASH_TIMES, count);
    }

    public final int getCrashTimes() {
        return getInt(KEY_CRASH_TIMES, 0);
    }

    public final void setGuideEnabled(final boolean enabled) {
        putBoolean2(KEY_GUIDE_ENABLED, enabled);
    }

    public final boolean isGuideEnabled() {
        // Defaults to true until setGuideEnabled(false) is stored.
        return getBoolean(KEY_GUIDE_ENABLED, true);
    }

    public final void setTipEnabled(final boolean enabled) {
        putBoolean2(KEY_TIP_ENABLED, enabled);
    }

    public final boolean isBallForcedVisible() {
        // Defaults to false when nothing has been stored under this key.
        return getBoolean(KEY_BALL_FORCED_VISIBLE, false);
    }
}
