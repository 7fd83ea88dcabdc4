/*
 * Page listener that records in preferences that the second panel page, index 1, has been
 * selected; other indexes change nothing.
 */
package com.calbevex.easytouch;

import com.calbevex.easytouch.ui.PanelPageListener;
import com.calbevex.simpletools.common.prefs.PreferenceUtil;

final class SecondPanelListener implements PanelPageListener
{

    SecondPanelListener(EasyTouchService easytouchservice)
    {
        super();
        this.service = easytouchservice;
    }

    @Override
    public final void onPageSelected(int index)
    {
        if(index==1){
        	// The flag is only ever set to true here, never cleared.
        	PreferenceUtil.setBoolean("selected_second_panel", true);
        }
    }

    final EasyTouchService service;
}
