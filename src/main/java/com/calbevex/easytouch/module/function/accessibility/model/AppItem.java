/*
 * Mutable row for one chosen app, built from AppInfo by the presenter tasks; packageName doubles
 * as its key in the presenter's map.
 */
package com.calbevex.easytouch.module.function.accessibility.model;

import android.graphics.drawable.Drawable;

public final class AppItem {
    /**
     * 应用的名称
     */
    public CharSequence label;

    /**
     * 应用的图标
     */
    public Drawable icon;

    /**
     * 应用的包名
     */
    public String packageName;
    /**
     * Filled from AppInfo.pinyin.
     */
    public String summary;
}
