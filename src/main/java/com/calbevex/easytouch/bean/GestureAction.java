package com.calbevex.easytouch.bean;

import android.content.Context;

import com.calbevex.easytouch.module.action.ActionHelper;

/**
 * An action for a gesture of the float button (group 1 single tap, 2 double tap, 3 long press).
 */
public class GestureAction {
    /** The service's gesture actions; index 4 needs API 14 and index 15 API 21. */
    public static final int[] ACTIONS_DEFAULT = new int[ActionHelper.gestureActions.length];
    /** The service offers the same gesture actions on every brand. */
    public static final int[] ACTIONS_NON_HUAWEI = ACTIONS_DEFAULT;

    static {
        for (int i = 0; i < ACTIONS_DEFAULT.length; i++) {
            ACTIONS_DEFAULT[i] = ActionHelper.gestureActions[i].id;
        }
    }

    public int group;
    public int action;

    public String getDisplayName(Context context) {
        return ActionHelper.findActionType(action).label;
    }
}
