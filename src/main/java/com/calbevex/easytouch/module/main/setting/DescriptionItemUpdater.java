/*
 * Keeps an integer setting's list item showing readable text. Each update asks the presenter for
 * the stored value, turns it into text through formatValue, sets it as the item's description and
 * redraws the item.
 */
package com.calbevex.easytouch.module.main.setting;

import com.calbevex.easytouch.base.util.ViewUtil;
import com.calbevex.easytouch.module.action.PanelSetting;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;

final class DescriptionItemUpdater implements SettingPresenter.Listener {
    private final SettingPresenter presenter;
    private final LinearItemView view;
    private final PanelSetting settingType;

    DescriptionItemUpdater(SettingPresenter presenter, LinearItemView view, PanelSetting settingType) {
        this.presenter = presenter;
        this.view = view;
        this.settingType = settingType;
    }

    @Override
    public final void update() {
        final SettingPresenter presenter = this.presenter;
        final LinearItemView item = this.view;
        final PanelSetting setting = this.settingType;

        // The value goes through as read, so formatValue's int cast must match what is stored. For
        // SCREENSHOT_DELAY, 3000 becomes "3" followed by the seconds string.
        item.setDesc(presenter.formatValue(setting, presenter.getValue(setting)));
        ViewUtil.refreshView(item);
    }
}
