/*
 * Supplies app and device identity values: Android ID, app version code and name, the distribution
 * channel from manifest metadata, and locale strings. The ID and version values are cached in
 * static fields after they are first loaded. Both version getters share loadVersionInfo, which
 * fills the code and the name together from the package's PackageInfo. The locale methods read the
 * default Locale on every call and cache nothing.
 */
package com.calbevex.easytouch.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.calbevex.easytouch.application.ETApplication;

import java.util.Locale;

/**
 * <br/> Functions: 设备信息相关接口
 * <br/> Description:相关接口类
 */
public final class DeviceInfo {

    private static String androidId;
    private static Integer versionCode;
    private static String versionName;

    /**
     * 获取Android ID
     *
     * @return String
     */
    public static String getAndroidId() {
        // Cached only once a lookup returns non-null; a null result leaves the field null, so the
        // next call retries.
        if (androidId != null) {
            return androidId;
        }
        try {
            androidId = Settings.System.getString(ETApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return androidId;
    }

    /**
     * 获取应用版本号
     *
     * @return int
     */
    public static int getVersionCode() {
        if (versionCode != null) {
            return versionCode;
        }
        // Fills both version fields at once, so calling either getter also caches the other value.
        loadVersionInfo();
        return versionCode;
    }

    /**
     * 获取应用版本名
     *
     * @return String
     */
    public static String getVersionName() {
        if (versionName != null) {
            return versionName;
        }
        loadVersionInfo();
        return versionName;
    }

    /**
     * 获取Umeng渠道号
     *
     * @param ctx Context实体
     * @return String
     */
    public static String getUmengChannel(Context ctx) {
        // Defaults to "gm" when the context, package manager, metadata or channel entry is missing
        // or empty, or when any lookup throws.
        String channel = "gm";
        try {
            if (ctx == null || ctx.getPackageManager() == null) {
                return channel;
            }

            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getApplicationInfo().packageName,
                            PackageManager.GET_META_DATA);

            Bundle metaData = appInfo == null ? null : appInfo.metaData;
            if (metaData != null) {
                channel = metaData.getString("UMENG_CHANNEL");
                if (!TextUtils.isEmpty(channel)) {
                    return channel;
                }
            }
            channel = "gm";
        } catch (Exception e) {
            channel = "gm";
        }
        return channel;
    }

    /**
     * 获取应用版本信息
     */
    private synchronized static void loadVersionInfo() {
        // Rechecked inside the synchronized method so that concurrent first callers load only
        // once; a NameNotFoundException leaves both fields null.
        if (versionCode != null) {
            return;
        }
        Context ctx = ETApplication.getInstance();
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }


    /**
     * 获取国家编码
     *
     * @return String
     */
    public static String getCountry2() {
        return Locale.getDefault().getCountry().toLowerCase();
    }

    /**
     * 获取语言
     *
     * @return String
     */
    public static String getLanguage2() {
        return Locale.getDefault().getLanguage().toLowerCase();
    }


    /**
     * 获取语言国家
     *
     * @return String
     */
    public static String getLocaleTag() {
        Locale locale = Locale.getDefault();
        String localeTag = locale.getLanguage().toLowerCase();
        // Chinese locales return the country instead of the language, so zh_TW gives "tw" while
        // en_US gives "en".
        if (localeTag.contains("zh")) {
            localeTag = locale.getCountry().toLowerCase();
        }
        return localeTag;
    }

}
