/*
 * Theme value callback that applies one Integer color to all four description labels of the volume
 * settings view: ringer, media, alarm and call. The four labels always share that color.
 */
package com.calbevex.easytouch.module.service.view;

import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;

final class VolumeTextColorListener implements ThemeLoader2.ValueCallback {
    private final VolumnSettingView volumeView;
    
	@Override
	public final void onValue(Object obj) {
		VolumnSettingView volumeView = this.volumeView;
		volumeView.ringerDescView.setTextColor(((Integer) obj).intValue());
		volumeView.mediaDescView.setTextColor(((Integer) obj).intValue());
		volumeView.alarmDescView.setTextColor(((Integer) obj).intValue());
		volumeView.callDescView.setTextColor(((Integer) obj).intValue());
	}

	VolumeTextColorListener(VolumnSettingView volumeView) {
		this.volumeView = volumeView;
	}

}
