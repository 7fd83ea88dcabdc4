/*
 * Declares ViewHost, for a host's Context, lifecycle state and release, and ItemActions, for
 * binding, reading, formatting, writing and resetting values keyed by PanelSetting.
 */
package com.calbevex.easytouch.module.main.ui;

import android.content.Context;

import com.calbevex.easytouch.module.action.PanelSetting;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;

/**
 * View 契约，解耦 View 的接口
 */
public interface MainViewContract {
    interface ViewHost {
        void resume();
        void applyMode(PanelSetting settingType);
        Context getContext();
        boolean isDestroyed();
        void release();
    }
    
    /**
     * Each caller picks T for the generic methods below; nothing ties T to the PanelSetting, so
     * the compiler cannot check it.
     */
    interface ItemActions {
        void bindItem(PanelSetting settingType, LinearItemView itemView);
        void reset(PanelSetting settingType);
        <T> T getValue(PanelSetting settingType);
        <T> String formatValue(PanelSetting settingType, T value);
        <T> void setValue(PanelSetting settingType, T value);
        void refresh();
    }
}
