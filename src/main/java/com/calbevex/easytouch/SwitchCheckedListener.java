/*
 * Listener for the transparency switch in the service's alpha settings view. Each change restarts
 * delayed message 16, enables the alpha seek bar only while the switch is off, recolours the
 * switch from theme colours and saves the new transparency setting.
 */
package com.calbevex.easytouch;

import android.widget.SeekBar;

import com.rey.material.widget.Switch;
import com.rey.material.widget.h;
import com.calbevex.easytouch.controller.SettingsHelper;
import com.calbevex.easytouch.theme.ThemeManager;

final class SwitchCheckedListener implements h
{

    SwitchCheckedListener(EasyTouchService easytouchservice, Switch switch1)
    {
        super();
        this.service = easytouchservice;
        switchView = switch1;
    }

    @Override
    public final void a(boolean b)
    {
        // Removing before re-sending keeps a single pending message 16, so each toggle pushes it
        // back to 30000 ms from now.
        service.uiHandler.removeMessages(16);
        service.uiHandler.sendEmptyMessageDelayed(16, 30000);
        SeekBar seekBar = (SeekBar)service.alphaSettingView.findViewById(R.id.alpha_seekbar);
        ThemeManager themeManager = service.themeHelper;

        if (b){
        	seekBar.setEnabled(false);
            switchView.a(ThemeManager.getColor(service, "values", "stylecolors", "controlactivatedhalf", 2131165364));
            switchView.b(ThemeManager.getColor(service, "values", "stylecolors", "primary", 2131165355));
        } else {
        	seekBar.setEnabled(true);
            switchView.b(ThemeManager.getColor(service, "values", "stylecolors", "switchtumbnormal", 2131165360));
            switchView.a(ThemeManager.getColor(service, "values", "stylecolors", "controlnormalhalf", 2131165363));
        }

        SettingsHelper helper = service.actionHelper;
        SettingsHelper.setTransparencyEnabled(service.getApplicationContext(), b);
    }

    final EasyTouchService service;
    final Switch switchView;
}
