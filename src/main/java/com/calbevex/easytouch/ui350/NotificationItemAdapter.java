package com.calbevex.easytouch.ui350;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.calbevex.easytouch.bean.ActionItem;
import com.calbevex.easytouch.module.action.ActionHelper;

import java.util.List;

/**
 * The actions a notification bar slot can hold, each with its icon and name.
 */
final class NotificationItemAdapter extends IconGridAdapter<ActionItem> {

    NotificationItemAdapter(Context context, List<ActionItem> items) {
        super(context, items, 6);
    }

    @Override
    CharSequence label(ActionItem item) {
        return ActionHelper.findActionType(item.type).label;
    }

    @Override
    Drawable icon(ActionItem item) {
        return ActionHelper.findActionType(item.type).getIcon(false);
    }
}
