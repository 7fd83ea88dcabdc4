/*
 * Shows a boolean setting on its item's custom view with the opposite value, so a stored true
 * appears as off. SettingPresenter binds it only to SCREENSHOT_SILENCE and calls update whenever
 * that item needs redrawing.
 */
package com.calbevex.easytouch.module.main.setting;

import com.calbevex.easytouch.base.util.ViewUtil;
import com.calbevex.easytouch.module.action.PanelSetting;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;

final class InvertedItemUpdater implements SettingPresenter.Listener {
    private final SettingPresenter presenter;
    private final LinearItemView view;
    private final PanelSetting settingType;

    InvertedItemUpdater(SettingPresenter presenter, LinearItemView view, PanelSetting settingType) {
        this.presenter = presenter;
        this.view = view;
        this.settingType = settingType;
    }

    @Override
    public final void update() {
        final SettingPresenter presenter = this.presenter;
        final LinearItemView item = this.view;

        // The generic result is unboxed as a boolean, so this fits boolean settings only; an
        // Integer or a null here would throw.
        boolean value = presenter.getValue(settingType);

        // Inverted on purpose: stored true shows the control off, and stored false shows it on.
        item.setCustomViewValue(!value);
        ViewUtil.refreshView(item);
    }
}
