package com.calbevex.easytouch.module.function.recenttask.data;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One entry of the recent tasks window. type: 1 all apps, 2 call a contact (intent), 3 launch an
 * app (componentName), 4 open the call log.
 */
public class RecentItem {
    public int type;
    public String title;
    public Drawable icon;
    public ComponentName componentName;
    public Intent intent;
}
