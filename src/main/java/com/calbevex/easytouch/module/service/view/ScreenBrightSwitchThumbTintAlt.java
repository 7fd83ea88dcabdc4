/*
 * Behaves the same as ScreenBrightSwitchThumbTint: it wraps the Integer color from the theme
 * loader in a single-color list and sets it as the brightness switch thumb tint.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.res.ColorStateList;

import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;

final class ScreenBrightSwitchThumbTintAlt implements ThemeLoader2.ValueCallback {

	@Override
	public final void onValue(Object obj) {
		settingView.screenLightSwitch.setThumbTintList(ColorStateList.valueOf((Integer) obj));
	}
	
    private final ScreenBrightSettingView settingView;
	ScreenBrightSwitchThumbTintAlt(ScreenBrightSettingView settingView) {
		this.settingView = settingView;
	}
}
