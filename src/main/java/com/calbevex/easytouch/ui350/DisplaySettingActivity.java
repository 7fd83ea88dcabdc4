/*
 * Display settings screen with three seek bars, each wired to its own listener class. The first
 * shows the stored "alpha" preference, with a default of 51 and a maximum of 230. The second shows
 * SettingsHelper's second alpha with a maximum of 255. The third shows the main button size, with
 * its maximum taken from a dimension resource. The home button closes the screen.
 */
package com.calbevex.easytouch.ui350;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.controller.SettingsHelper;
import com.calbevex.easytouch.ui.AdjustArLanSeekBar;
import com.calbevex.simpletools.common.BaseActivity;
import com.calbevex.simpletools.common.prefs.PreferenceUtil;

public class DisplaySettingActivity extends BaseActivity implements View.OnClickListener {

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_display);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);

        AdjustArLanSeekBar adjustArLanSeekBar = (AdjustArLanSeekBar)
                findViewById(R.id.seekBar_alpha);
        // Caps the range at 230, although the second bar allows 255.
        adjustArLanSeekBar.setMax(230);
        SettingsHelper.getInstance();
        getApplicationContext();
        // Read from preferences with 51 as the default when nothing is stored.
        adjustArLanSeekBar.setReversedProgress(PreferenceUtil.getInt("alpha", 51));
        adjustArLanSeekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));
        AdjustArLanSeekBar adjustArLanSeekBar2 = (AdjustArLanSeekBar)
                findViewById(R.id.seekBar_alpha2);
        adjustArLanSeekBar2.setMax(255);
        SettingsHelper.getInstance();
        getApplicationContext();
        adjustArLanSeekBar2.setReversedProgress(SettingsHelper.getSecondAlpha());
        adjustArLanSeekBar2.setOnSeekBarChangeListener(new Alpha2SeekBarListener(this));
        AdjustArLanSeekBar adjustArLanSeekBar3 = (AdjustArLanSeekBar) findViewById
                (R.id.seekBar_size);
        // Maximum is a pixel size, so the bar's range depends on screen density.
        adjustArLanSeekBar3.setMax(getResources().getDimensionPixelSize(R.dimen.main_button_max_width));
        SettingsHelper.getInstance();
        adjustArLanSeekBar3.setReversedProgress(SettingsHelper.getMainButtonSize(getApplicationContext()));
        adjustArLanSeekBar3.setOnSeekBarChangeListener(new SizeSeekBarListener(this));
    }

    public void onClick(View view) {
    }

    public boolean onOptionsItemSelected(MenuItem menuitem) {
        boolean flag = true;
        int i = menuitem.getItemId();
        // Only home is handled here; every other item goes to the superclass.
        if (i == android.R.id.home)
            finish();
        else
            flag = super.onOptionsItemSelected(menuitem);
        return flag;
    }

    public void finish() {
        super.finish();
    }


}
