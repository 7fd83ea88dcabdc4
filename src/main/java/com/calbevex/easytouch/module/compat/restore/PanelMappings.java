package com.calbevex.easytouch.module.compat.restore;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;

/**
 * Old panel numbers and item codes of the main panels and their setting boxes.
 */
final class PanelMappings {

    /** old panel number 0..2 to panel */
    static final SparseArray<ItemTypeUtils.PanelSlot> panelKeys = new SparseArray<>();

    /** old setting box code 1..13 to action id, in the order of the setting box */
    static final SparseIntArray settingCodes = new SparseIntArray();

    /**
     * old main panel item code to the new code read by ItemTypeUtils.itemTypeFromCode: 100 app,
     * 101 shortcut, 102 contact; function codes keep their number.
     */
    static final SparseIntArray itemTypeCodes = new SparseIntArray();

    static {
        ItemTypeUtils.PanelSlot[] slots = ItemTypeUtils.PanelSlot.values();
        for (int i = 0; i < slots.length; i++) {
            panelKeys.put(i, slots[i]);
        }

        for (int i = 0; i < ActionHelper.settingActions.length; i++) {
            settingCodes.put(i + 1, ActionHelper.settingActions[i].id);
        }

        for (ActionHelper.ActionType type : ActionHelper.ActionType.values()) {
            if (type.id < 100) {
                itemTypeCodes.put(type.id, type.id);
            }
        }
        itemTypeCodes.put(100, 200);
        itemTypeCodes.put(101, 201);
        itemTypeCodes.put(102, 202);
    }

    private PanelMappings() {
    }
}
