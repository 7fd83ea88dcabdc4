package com.calbevex.easytouch.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.calbevex.easytouch.module.action.ActionHelper;

/**
 * The action kept in a slot of the custom notification bar.
 */
public class NotificationItem {
    public int type;

    public Drawable getIcon(Context context) {
        return ActionHelper.findActionType(type).getIcon(false);
    }
}
