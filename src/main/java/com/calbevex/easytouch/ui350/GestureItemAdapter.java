/*
 * Supplies the base grid adapter with each action's label and icon through its label and icon
 * hooks.
 */
package com.calbevex.easytouch.ui350;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.calbevex.easytouch.bean.GestureAction;
import com.calbevex.easytouch.module.action.ActionHelper;

import java.util.List;

/**
 * The actions a gesture can take, each with its icon and name.
 */
class GestureItemAdapter extends IconGridAdapter<GestureAction> {

    GestureItemAdapter(Context context, List<GestureAction> actions) {
        // 8 is passed through to the base adapter, which decides what it means.
        super(context, actions, 8);
    }

    @Override
    CharSequence label(GestureAction action) {
        return action.getDisplayName(context);
    }

    @Override
    Drawable icon(GestureAction action) {
        // The icon comes from the action type looked up by the action key, requested with false.
        return ActionHelper.findActionType(action.action).getIcon(false);
    }
}
