/*
 * Static helpers that classify panel items by ItemType. They turn stored numeric codes and
 * select-panel arguments into an ItemType. For the seven box types they derive the gesture action,
 * the ActionHelper action list, a mode number and a layout code. getOverlayWindowType combines a
 * ServicePrefs switch with the keyguard state to pick the overlay window layer. The nested id
 * holders and enums supply the constants that these lookups and slotCount rely on.
 */
package com.calbevex.easytouch.module.service.items;

import android.view.WindowManager;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DeviceEnvironment;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

public final class ItemTypeUtils {
    /**
     * True for exactly the seven box constants, CONTACTS_BOX through PHONE_BOX; APP, SHORTCUT,
     * FUNC, COMMUNICATION, NULL and INVALID give false.
     */
    public static boolean isBoxType(final ItemType type) {
        return type == ItemType.ITEM_TYPE_CONTACTS_BOX
                || type == ItemType.ITEM_TYPE_SETTING_BOX
                || type == ItemType.ITEM_TYPE_ROOT_BOX
                || type == ItemType.ITEM_TYPE_FARVO_BOX
                || type == ItemType.ITEM_TYPE_TOOL_BOX
                || type == ItemType.ITEM_TYPE_CAMARA_BOX
                || type == ItemType.ITEM_TYPE_PHONE_BOX;
    }

    /**
     * Every box type except CONTACTS_BOX gets its own action; CONTACTS_BOX and any non-box type
     * fall through to ACTION_NULL. A null type throws NullPointerException here, as in every
     * switch on an enum in this class.
     */
    public static ActionHelper.ActionType getBoxGestureAction(final ItemType type) {
        ActionHelper.ActionType actionType = ActionHelper.ActionType.ACTION_NULL;
        switch(type) {
            case ITEM_TYPE_SETTING_BOX:
                actionType = ActionHelper.ActionType.ACTION_SETTING_BOX;
                break;
            case ITEM_TYPE_ROOT_BOX:
                actionType = ActionHelper.ActionType.ACTION_ROOT_BOX;
                break;
            case ITEM_TYPE_FARVO_BOX:
                actionType = ActionHelper.ActionType.ACTION_FAVOR_BOX;
                break;
            case ITEM_TYPE_TOOL_BOX:
                actionType = ActionHelper.ActionType.ACTION_TOOL_BOX;
                break;
            case ITEM_TYPE_CAMARA_BOX:
                actionType = ActionHelper.ActionType.ACTION_CAMERA_BOX;
                break;
            case ITEM_TYPE_PHONE_BOX:
                actionType = ActionHelper.ActionType.ACTION_PHONE_BOX;
        }
        return actionType;
    }

    /**
     * 根据类型编码获取条目类型
     */
    public static ItemType itemTypeFromCode(final int type) {
        ItemType iType;
        // Codes 200 to 202 give APP, SHORTCUT and CONTACTS_BOX, and 100 to 105 give the six other
        // boxes in a non-enum order (101 is FARVO_BOX, 102 is ROOT_BOX). Any other code, e.g. 7,
        // falls to ITEM_TYPE_FUNC, so this method never yields INVALID.
        switch (type) {
            case 200:
                iType = ItemType.ITEM_TYPE_APP;
                break;
            case 201:
                iType = ItemType.ITEM_TYPE_SHORTCUT;
                break;
            case 202:
                iType = ItemType.ITEM_TYPE_CONTACTS_BOX;
                break;
            case 100:
                iType = ItemType.ITEM_TYPE_SETTING_BOX;
                break;
            case 102:
                iType = ItemType.ITEM_TYPE_ROOT_BOX;
                break;
            case 101:
                iType = ItemType.ITEM_TYPE_FARVO_BOX;
                break;
            case 103:
                iType = ItemType.ITEM_TYPE_TOOL_BOX;
                break;
            case 104:
                iType = ItemType.ITEM_TYPE_CAMARA_BOX;
                break;
            case 105:
                iType = ItemType.ITEM_TYPE_PHONE_BOX;
                break;
            default:
                iType = ItemType.ITEM_TYPE_FUNC;
        }
        return iType;
    }

    /**
     * Item type of a select-panel pick from its type (0 function or box, 1 app, 2 contact,
     * 3 shortcut) and key (the action id for type 0).
     */
    public static ItemType itemTypeFromArgs(final int type, final String key) {
        switch (type) {
            case 0:
                // For type 0 the key must be a decimal integer, because Integer.parseInt throws
                // NumberFormatException on null or non-numeric text; e.g. key "104" gives
                // CAMARA_BOX and "37" gives FUNC.
                return itemTypeFromCode(Integer.parseInt(key));
            case 1:
                return ItemType.ITEM_TYPE_APP;
            case 2:
                return ItemType.ITEM_TYPE_CONTACTS_BOX;
            case 3:
                return ItemType.ITEM_TYPE_SHORTCUT;
            // Types outside 0 to 3 give INVALID, unlike itemTypeFromCode, which never returns it.
            default:
                return ItemType.ITEM_TYPE_INVALID;
        }
    }

    /**
     * Returns the array that ActionHelper holds itself rather than a copy, so callers should not
     * write into it. FARVO_BOX, CONTACTS_BOX and non-box types get null, which callers must check
     * for.
     */
    public static ActionHelper.ActionType[] getBoxActions(final ItemType type) {
        ActionHelper.ActionType[] actionTypes = null;
        switch(type) {
            case ITEM_TYPE_SETTING_BOX:
                actionTypes = ActionHelper.settingActions;
                break;
            case ITEM_TYPE_ROOT_BOX:
                actionTypes = ActionHelper.hardwareKeyActions;
                break;
            case ITEM_TYPE_TOOL_BOX:
                actionTypes = ActionHelper.toolActions;
                break;
            case ITEM_TYPE_CAMARA_BOX:
                actionTypes = ActionHelper.cameraActions;
                break;
            case ITEM_TYPE_PHONE_BOX:
                actionTypes = ActionHelper.telephoneActions;
        }
        return actionTypes;
    }

    public static int getBoxMode(final ItemType type) {
        // 65535 is the result for every type except FARVO_BOX (4) and SETTING_BOX (2), and that
        // includes non-box types.
        int mode = 65535;
        switch (type) {
            case ITEM_TYPE_FARVO_BOX:
                mode = 4;
                break;
            case ITEM_TYPE_SETTING_BOX:
                mode = 2;
                break;
            default:
                break;
        }
        return mode;
    }

    public static int getBoxLayoutCode(final ItemType type) {
        // Only SETTING_BOX gets 6; every other type, box or not, gets 7.
        int layoutCode = 7;
        switch(type) {
            case ITEM_TYPE_SETTING_BOX:
                layoutCode = 6;
                break;
            default:
                break;
        }
        return layoutCode;
    }

    /**
     * Equals 3, the number of PanelSlot constants, and is fixed once when the class is
     * initialised.
     */
    public final static int slotCount = PanelSlot.values().length;

    /**
     * Only four of the seven boxes count here; CONTACTS_BOX, SETTING_BOX and FARVO_BOX do not.
     */
    public static boolean isRootLikeBox(final ItemType actionType) {
        return actionType == ItemType.ITEM_TYPE_ROOT_BOX
                || actionType == ItemType.ITEM_TYPE_TOOL_BOX
                || actionType == ItemType.ITEM_TYPE_CAMARA_BOX
                || actionType == ItemType.ITEM_TYPE_PHONE_BOX;
    }

    public static int getOverlayWindowType() {
        // The error-layer type is chosen only when the show-when-screen-off switch is on and the
        // keyguard is locked. With the switch on and the device unlocked, the result is still
        // TYPE_SYSTEM_ALERT. Because of the &&, isKeyguardLocked is not called at all when the
        // switch is off.
        return ServicePrefs.InstanceHolder.INSTANCE.isShowWhenScreenOff()
                && DeviceEnvironment.isKeyguardLocked() ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }

    /**
     * The IDs run from 1 to 4, each derived from ID_ONE, so changing ID_ONE shifts all four.
     */
    public final static class ActionModeIds {
        protected ActionModeIds() {}
        public final static int ID_ONE = 1;
        public final static int ID_TWO = ID_ONE + 1;
        public final static int ID_THREE = ID_ONE + 2;
        public final static int ID_FOUR = ID_ONE + 3;
        private static final int[] ID_VALUES = new int[] {
            ID_ONE,
            ID_TWO,
            ID_THREE,
            ID_FOUR
        };
        public static int[] values() {
            // Hands out a clone so that callers cannot alter ID_VALUES.
            return ID_VALUES.clone();
        }
    }

    /**
     * The IDs run from 1 to 3, each derived from ID_ONE in the same way as ActionModeIds.
     */
    public final static class PanelModeIds {
        protected PanelModeIds() {}
        public final static int ID_ONE = 1;
        public final static int ID_TWO = ID_ONE + 1;
        public final static int ID_THREE = ID_ONE + 2;
        private static final int[] ID_VALUES = new int[] {
            ID_ONE,
            ID_TWO,
            ID_THREE,
        };
    }

    /**
     * The box helpers above treat the seven constants from CONTACTS_BOX to PHONE_BOX as boxes; the
     * odd spellings FARVO and CAMARA are the constant names and must be matched as written.
     */
    public static enum ItemType {
        ITEM_TYPE_INVALID,
        ITEM_TYPE_NULL,
        ITEM_TYPE_APP,
        ITEM_TYPE_SHORTCUT,
        ITEM_TYPE_FUNC, // 功能列表
        ITEM_TYPE_COMMUNICATION, // 通话中
        ITEM_TYPE_CONTACTS_BOX, // 快捷联系人
        ITEM_TYPE_SETTING_BOX, // 更多设置
        ITEM_TYPE_ROOT_BOX, // 更多功能
        ITEM_TYPE_FARVO_BOX, // 个性化
        ITEM_TYPE_TOOL_BOX, // 快捷工具
        ITEM_TYPE_CAMARA_BOX, // 快捷相机
        ITEM_TYPE_PHONE_BOX, // 快捷拨号
    }

    public static enum PanelPage {
        /**
         * All five pages pass the same R.id.viewpager, so viewPagerResId does not tell pages
         * apart.
         */
        PANEL_PAGE_MAIN(R.id.viewpager),
        PANEL_PAGE_BOX(R.id.viewpager),
        PANEL_PAGE_BRIGHT_SETTING(R.id.viewpager),
        PANEL_PAGE_VOLUME_SETTING(R.id.viewpager),
        PANEL_PAGE_ROOT_DESC(R.id.viewpager);
        private PanelPage(final int viewPagerResId) {
            this.viewPagerResId = viewPagerResId;
        }
        public int viewPagerResId;
    }

    /**
     * Its length feeds slotCount, so adding a constant here raises the slot count.
     */
    public static enum PanelSlot {
        PANEL_FIRST,
        PANEL_SECOND,
        PANEL_THIRD
    }
}
