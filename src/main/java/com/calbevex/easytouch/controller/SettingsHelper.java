package com.calbevex.easytouch.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.baseclass.DefaultSubscriber;
import com.calbevex.easytouch.base.util.SystemUtils;
import com.calbevex.easytouch.bean.GestureAction;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.prefs.AppSettings;
import com.calbevex.easytouch.module.main.loader.MainLoaders;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

/**
 * Settings read by the older settings and guide screens. The float switch, the hide settings and
 * the gesture actions are the service's own settings; the rest are kept under the keys those
 * screens use.
 */
public class SettingsHelper {
    private static final SettingsHelper INSTANCE = new SettingsHelper();

    public static SettingsHelper getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static SharedPreferences prefs() {
        return prefs(ETApplication.getInstance());
    }

    /** Whether the float button is switched on. */
    public boolean getOpenStatus() {
        return AppSettings.Holder.INSTANCE.isStartEasytouchEnabled();
    }

    public boolean isAssistantTouchEnabled() {
        return getOpenStatus();
    }

    public void setPanelEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("panel_enabled", enabled).apply();
    }

    public boolean isHideWhenScreenOff() {
        return !ServicePrefs.InstanceHolder.INSTANCE.isShowWhenScreenOff();
    }

    public boolean isSmartHideEnabled() {
        return ServicePrefs.InstanceHolder.INSTANCE.isSmartHide();
    }

    /** gesture 1 single tap, 2 double tap, 3 long press: the service's slots 1, 2 and 4. */
    private static int serviceSlot(int gesture) {
        return gesture == 3 ? 4 : gesture;
    }

    public GestureAction getGestureAction(int gesture) {
        GestureAction action = new GestureAction();
        action.group = gesture;
        String key = ServicePrefs.InstanceHolder.INSTANCE.getGestureAction(serviceSlot(gesture));
        try {
            action.action = Integer.parseInt(key.substring(0, key.indexOf('_')));
        } catch (RuntimeException e) {
            action.action = 0;
        }
        return action;
    }

    /** The actions picked during the guide, before it is finished. */
    public GestureAction getGuideGestureAction(int gesture) {
        GestureAction action = getGestureAction(gesture);
        action.action = prefs().getInt("guide_gesture_" + gesture, action.action);
        return action;
    }

    /**
     * Keeps the action picked for a gesture: during the guide apart, otherwise it goes to the running
     * service through its binder, as the gesture screen's picks do.
     */
    public void setGestureAction(Context context, int gesture, int action, boolean inGuide) {
        if (inGuide) {
            prefs(context).edit().putInt("guide_gesture_" + gesture, action).apply();
        } else {
            new MainLoaders.NotifyItemLoader().execute(new DefaultSubscriber(),
                    new MainLoaders.NotifyItemLoader.NotifyItemArgs(serviceSlot(gesture), action, String.valueOf(action)));
        }
    }

    /** The first-run guide is the program's welcome guide; done once it was finished here or there. */
    public static boolean isGuideDone(Context context) {
        return !AppSettings.Holder.INSTANCE.isShowWelcomeGuide();
    }

    public static void setGuideDone(Context context) {
        AppSettings.Holder.INSTANCE.markWelcomeGuideShown();
    }

    public static boolean isLoaded(Context context) {
        return prefs(context).getBoolean("settings_loaded", false);
    }

    public static void setLoaded(Context context) {
        prefs(context).edit().putBoolean("settings_loaded", true).apply();
    }

    /** Whether the ROM's float window permission screen was opened once already. */
    public static boolean isPermissionRequested(Context context) {
        return prefs(context).getBoolean("permission_requested", false);
    }

    public static void setPermissionRequested(Context context) {
        prefs(context).edit().putBoolean("permission_requested", true).apply();
    }

    /** Set while that screen is open, so the splash knows the user comes back from it. */
    public static boolean isRequestingPermission(Context context) {
        return prefs(context).getBoolean("requesting_permission", false);
    }

    public static void setRequestingPermission(Context context, boolean requesting) {
        prefs(context).edit().putBoolean("requesting_permission", requesting).apply();
    }

    public static boolean isDarkTheme() {
        return prefs().getBoolean("dark_theme", false);
    }

    /** Makes sure the settings store exists before the first read. */
    public static void initialize() {
        prefs();
    }

    /** Same switch as {@link #getOpenStatus()}, read by the boot and network receiver. */
    public static boolean isServiceEnabled() {
        return AppSettings.Holder.INSTANCE.isStartEasytouchEnabled();
    }

    /** The service may start once the first setting is done and the overlay permission is granted. */
    public boolean canStartService(Context context) {
        return !AppSettings.Holder.INSTANCE.isFirstLaunchMainSetting()
                && PermissionHelper.hasPermissions(context, "SYSTEM_ALERT_WINDOW");
    }

    /** Set at shutdown, cleared at boot. */
    public static void setSystemShutdown(Context context, boolean shutdown) {
        prefs(context).edit().putBoolean("system_shutdown", shutdown).apply();
    }

    /** 0 to 255. */
    public static int getScreenBrightness(Context context) {
        return SystemUtils.getScreenBrightness(context);
    }
}
