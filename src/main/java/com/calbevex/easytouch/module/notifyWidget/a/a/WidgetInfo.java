/*
 * Describes one notification widget slot: a state number, its text form and an icon.
 */
package com.calbevex.easytouch.module.notifyWidget.a.a;

import android.graphics.drawable.Drawable;

import com.calbevex.easytouch.module.action.ActionHelper;

public final class WidgetInfo {
    public int state;
    public String idText;
    public Drawable icon;

    public WidgetInfo() {
    }

    /**
     * When built from an action, state is the action id and idText is its decimal string, so id 12
     * gives "12"; the icon is requested with true.
     */
    public WidgetInfo(ActionHelper.ActionType actionType) {
        state = actionType.id;
        idText = String.valueOf(state);
        icon = actionType.getIcon(true);
    }
}
