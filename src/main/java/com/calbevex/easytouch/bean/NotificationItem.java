package com.calbevex.easytouch.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.calbevex.easytouch.module.action.ActionHelper;

/**
 * The action kept in a slot of the custom notification bar.
 */
public class NotificationItem {
    public int type;
    /** For an app (type 200), its package. */
    public String value;

    public Drawable getIcon(Context context) {
        if (type == 200) {
            try {
                return context.getPackageManager().getApplicationIcon(value);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return ActionHelper.findActionType(type).getIcon(false);
    }
}
