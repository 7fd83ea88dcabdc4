/*
 * Shows a boolean setting on its item's custom view exactly as stored. SettingPresenter binds it
 * to the eight plain on/off settings and calls update to reread the value and redraw the item.
 */
package com.calbevex.easytouch.module.main.setting;

import com.calbevex.easytouch.base.util.ViewUtil;
import com.calbevex.easytouch.module.action.PanelSetting;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;

final class ValueItemUpdater implements SettingPresenter.Listener {
    private final SettingPresenter presenter;
    private final LinearItemView view;
    private final PanelSetting settingType;

    ValueItemUpdater(SettingPresenter presenter, LinearItemView view, PanelSetting settingType) {
        this.presenter = presenter;
        this.view = view;
        this.settingType = settingType;
    }

    @Override
    public final void update() {
        final SettingPresenter presenter = this.presenter;
        final LinearItemView item = this.view;

        // Only boolean settings fit here, because a null or an Integer from getValue would fail
        // when unboxed to boolean.
        boolean value = presenter.getValue(settingType);

        item.setCustomViewValue(value);
        ViewUtil.refreshView(item);
    }
}
