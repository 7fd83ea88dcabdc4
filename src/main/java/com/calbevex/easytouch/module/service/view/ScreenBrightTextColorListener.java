/*
 * Theme value callback that applies one Integer color to both text views of the brightness
 * settings view, the brightness label and the timeout label, so the two always change together.
 */
package com.calbevex.easytouch.module.service.view;

import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;

final class ScreenBrightTextColorListener implements ThemeLoader2.ValueCallback {
    private final ScreenBrightSettingView settingView;
    
	@Override
	public final void onValue(Object obj) {
		ScreenBrightSettingView settingView = this.settingView;
		settingView.screenLightTx.setTextColor(((Integer) obj).intValue());
		settingView.screenTimeoutTx.setTextColor(((Integer) obj).intValue());
	}

	ScreenBrightTextColorListener(ScreenBrightSettingView settingView) {
		this.settingView = settingView;
	}

}
