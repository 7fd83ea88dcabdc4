/*
 * Click listener that runs the default PanelViewCommand on the volume settings view, building a
 * fresh command for each click.
 */
package com.calbevex.easytouch.module.service.view;

import android.view.View;

import com.calbevex.easytouch.module.service.model.action.PanelViewCommand;

final class VolumeClickListener implements View.OnClickListener {
    private final VolumnSettingView volumeView;
    
    @Override
    public final void onClick(View v) {
    	VolumnSettingView volumeView = this.volumeView;
    	new PanelViewCommand().executeDefault(volumeView);
    }

	VolumeClickListener(VolumnSettingView volumeView) {
		this.volumeView = volumeView;
	}

}
