/*
 * Theme value callback that wraps the delivered Integer color in a single-color ColorStateList and
 * sets it as the brightness switch's track tint, so every state shares it.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.res.ColorStateList;

import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;

final class ScreenBrightSwitchTrackTint implements ThemeLoader2.ValueCallback {
    private final ScreenBrightSettingView settingView;
    
	@Override
	public final void onValue(Object obj) {
		settingView.screenLightSwitch.setTrackTintList(ColorStateList.valueOf((Integer) obj));
	}

	ScreenBrightSwitchTrackTint(ScreenBrightSettingView settingView) {
		this.settingView = settingView;
	}

}
