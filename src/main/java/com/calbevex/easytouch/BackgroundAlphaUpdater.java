/*
 * Runnable that reapplies the panel alpha from settings to the search action button's background
 * and invalidates the button so it redraws with the new alpha.
 */
package com.calbevex.easytouch;

import com.calbevex.easytouch.controller.SettingsHelper;

final class BackgroundAlphaUpdater implements Runnable
{

    BackgroundAlphaUpdater(EasyTouchService easytouchservice)
    {
        super();
        this.service = easytouchservice;
    }

    @Override
    public final void run()
    {
        service.searchActionButton.getBackground().setAlpha(SettingsHelper.getPanelAlpha());
        service.searchActionButton.invalidate();
    }

    final EasyTouchService service;
}
