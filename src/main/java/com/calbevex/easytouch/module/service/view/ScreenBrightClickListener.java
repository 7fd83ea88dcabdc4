/*
 * Click listener that runs the default PanelViewCommand on the screen brightness settings view,
 * creating a new command object for each click.
 */
package com.calbevex.easytouch.module.service.view;

import android.view.View;

import com.calbevex.easytouch.module.service.model.action.PanelViewCommand;

final class ScreenBrightClickListener implements View.OnClickListener {
    private final ScreenBrightSettingView settingView;
    
    @Override
    public final void onClick(View v) {
    	ScreenBrightSettingView settingView = this.settingView;
    	new PanelViewCommand().executeDefault(settingView);
    }

	ScreenBrightClickListener(ScreenBrightSettingView settingView) {
		this.settingView = settingView;
	}

}
