/*
 * Two-page display settings screen. PageActivity asks it for the fragment at each position and for
 * the page titles, and the toolbar is fixed and titled from a string resource.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.PageActivity;

import java.util.ArrayList;
import java.util.List;

public class DisplaySettingActivity extends PageActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final Fragment createFragment(int position) {
        // Position 0 gives the float-button page and any other position gives the panel page, so
        // only two pages are distinct.
        return (position == 0) ? DisplayFloatButtonSettingFragment.newInstance() : DisplayPanelSettingFragment.newInstance();
    }

    @Override
    protected final List<String> getPageTitles() {
        // The title order must match createFragment's positions: floating button first, floating
        // panel second.
        List<String> titles = new ArrayList<>(2);
        titles.add(getString(R.string.floating_button));
        titles.add(getString(R.string.floating_panel));
        return titles;
    }

    @Override
    protected final boolean isToolbarScrollable() {
        return false;
    }

    @Override
    protected final String getToolbarTitle() {
        return getString(R.string.setting_system_diaplay);
    }
}
