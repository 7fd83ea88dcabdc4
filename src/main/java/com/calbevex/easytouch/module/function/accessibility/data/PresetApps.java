/*
 * Holds the notification-app defaults: a fixed array of package names that the presenter tasks
 * strip from every list, and a preset package list used when no saved selection exists.
 */
package com.calbevex.easytouch.module.function.accessibility.data;

import android.content.Context;

import com.calbevex.easytouch.base.util.IoUtils;

import java.util.List;

/**
 * 通知应用的预置数据
 */
public final class PresetApps {
    /** 需要从应用列表中排除的包名 */
    public static final String[] packageNames = {
            "com.android.contacts",
            "com.android.dialer",
            "com.lewa.PIM"
    };

    /**
     * 加载预置应用数据
     * @return 预置应用的包名
     */
    public static List<String> loadPresets(final Context context) {
        // Returns whatever IoUtils.readAssetLines yields for the raw/presetNotification entry;
        // NotifyEnabledTask removes elements from the result, so the list must support remove.
        return IoUtils.readAssetLines(context, "raw", "presetNotification");
    }
}
