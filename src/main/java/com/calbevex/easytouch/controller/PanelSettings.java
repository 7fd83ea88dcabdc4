package com.calbevex.easytouch.controller;

import com.calbevex.easytouch.bean.PanelItem2;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.simpletools.common.prefs.PreferenceUtil;

import java.util.ArrayList;

/**
 * The slots of the floating panels as the older panel editor keeps them: slot i of panel p holds
 * the function stored under "main_panel_p_i" (GuideMainPanelSelectActivity writes it), else the
 * default panel's function.
 */
public class PanelSettings {
    private static final PanelSettings INSTANCE = new PanelSettings();

    public static PanelSettings getInstance() {
        return INSTANCE;
    }

    /** panel 0 the main panel, 1 the second panel. */
    public ArrayList<PanelItem2> loadPanel(int panel) {
        ArrayList<PanelItem2> items = new ArrayList<PanelItem2>();
        for (int i = 0; i < ActionHelper.defaultPanelActions.length; i++) {
            PanelItem2 item = new PanelItem2();
            item.position = i;
            item.panelId = PreferenceUtil.getInt("main_panel_" + panel + "_" + i, ActionHelper.defaultPanelActions[i].id);
            item.actionType = item.panelId;
            items.add(item);
        }
        return items;
    }
}
