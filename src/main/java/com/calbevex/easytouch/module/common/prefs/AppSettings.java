/*
 * Wraps the "et_common_pref" preference store as one shared instance of global app flags: one-time
 * markers for first launches, guides and dialogs, plus push registration data, update-check times
 * and crash counters. Each getter fixes its key and the default returned before anything is
 * written. Most setters only call a put...2 helper; setGcmRegisterId and setPushMyServerRegCode
 * also call commit2 straight after.
 */
package com.calbevex.easytouch.module.common.prefs;

import com.calbevex.easytouch.base.baseclass.PreferenceStore;

/**
 * 应用设置，全局共用
 */
public final class AppSettings extends PreferenceStore {

    /**
     * Private, so the only instance is Holder.INSTANCE.
     */
    private AppSettings() {
        super("et_common_pref");
    }

    public static final class Holder {
        /**
         * Created when Holder is first accessed; class initialisation in the JVM makes this lazy
         * and thread-safe.
         */
        public static final AppSettings INSTANCE = new AppSettings();
    }

    public final boolean isStartEasytouchEnabled() {
        // Defaults to true, so the feature counts as enabled until set otherwise.
        return getBoolean("key_start_easytouch_enable", true);
    }

    public final void setStartEasytouchEnabled(boolean enable) {
        putBoolean2("key_start_easytouch_enable", enable);
    }

    public final boolean isNewThemeExist() {
        // The is/mark pairs share one pattern: the flag defaults to true and the mark method
        // writes false, so it reads true only until the first mark.
        return getBoolean("key_new_theme_exist", true);
    }

    public final void markNewThemeSeen() {
        putBoolean2("key_new_theme_exist", false);
    }

    public final void markMainSettingLaunched() {
        // The key string, spelling included, must match the one isFirstLaunchMainSetting reads, or
        // the pair stops working.
        putBoolean2("key_first_launch_main_seeting", false);
    }


    public final boolean isFirstLaunchMainSetting() {
        return getBoolean("key_first_launch_main_seeting", true);
    }

    public final void markShortcutDesShown() {
        putBoolean2("key_first_show_shortcut_des", false);
    }

    public final boolean isFirstShowShortcutDes() {
        return getBoolean("key_first_show_shortcut_des", true);
    }

    public final void markShortcutAdded() {
        putBoolean2("key_first_add_shortcut", false);
    }

    public final boolean isFirstAddShortcut() {
        return getBoolean("key_first_add_shortcut", true);
    }

    public final boolean isShowResetInitSettingDialog() {
        return getBoolean("key_show_reset_init_setting_dialog", true);
    }

    public final void dismissResetInitSettingDialog() {
        putBoolean2("key_show_reset_init_setting_dialog", false);
    }

    public final String getGcmRegisterId() {
        // An empty string is returned while no registration id has been stored.
        return getString("key_gcm_register_id", "");
    }

    public final void setGcmRegisterId(String id) {
        putString2("key_gcm_register_id", id);
        // Committed at once, unlike most setters here.
        commit2();
    }

    public final long getGcmUploadRigidTimeLimit() {
        // 0 is returned until a limit is written.
        return getLong("key_gcm_upload_rigid_time_limit", 0L);
    }

    public final void setGcmUploadRigidTimeLimit(long time) {
        putLong2("key_gcm_upload_rigid_time_limit", time);
    }

    public final int getPushMyServerRegCode() {
        // -1 is returned until a code is stored.
        return getInt("key_push_my_server_reg_code", -1);
    }

    public final void setPushMyServerRegCode(int code) {
        putInt2("key_push_my_server_reg_code", code);
        commit2();
    }

    public final int getRegGcmVersionCode() {
        return getInt("key_reg_gcm_version_code", 0);
    }

    public final void setRegGcmVersionCode(int code) {
        putInt2("key_reg_gcm_version_code", code);
    }

    public final void setUpdateLastCheckTime(long time) {
        putLong2("key_update_last_check_time", time);
    }

    public final long getUpdateLastCheckTime() {
        return getLong("key_update_last_check_time", 0L);
    }

    public final void markWelcomeGuideShown() {
        putBoolean2("key_show_welcome_guide", false);
    }

    public final boolean isShowWelcomeGuide() {
        return getBoolean("key_show_welcome_guide", true);
    }

    public final boolean isUpdateForced() {
        // Unlike the one-time flags, this defaults to false.
        return getBoolean("key_update_forced", false);
    }

    public final void setUpdateForced(boolean isForced) {
        putBoolean2("key_update_forced", isForced);
    }

    public final void setFirstCrashTime(long time) {
        putLong2("key_first_crash_time", time);
    }

    public final long getFirstCrashTime() {
        return getLong("key_first_crash_time", 0L);
    }

    public final void setCrashTimes(int times) {
        // Overwrites the count; callers read it with getCrashTimes and pass the new total back in.
        putInt2("key_crash_times", times);
    }

    public final int getCrashTimes() {
        return getInt("key_crash_times", 0);
    }
}
