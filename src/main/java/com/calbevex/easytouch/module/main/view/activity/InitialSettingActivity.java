/*
 * Offers rows that open system settings pages for a whitelist, auto-start and battery, and shows
 * only the rows that fit the ROM level returned by OemCompat.getLevel. onCreate binds the views
 * and makes this activity the click listener for all three rows. It then switches on the level to
 * make rows visible and set their titles and descriptions. A tap passes that row's code to
 * SettingsNavigator.openSettings, and the toolbar home button closes the screen.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.calbevex.easytouch.module.common.guildtip.SettingsNavigator;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;
import com.calbevex.easytouch.module.compat.oem.OemCompat;

public class InitialSettingActivity extends BaseActivity implements LinearItemView.OnItemClickListener {
    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as a service, start this screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InitialSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three row fields are null until this bind runs, so it must come before any use of
        // them.
        ButterKnife.bind(this);

        int OEM = OemCompat.getLevel();

        whiteListItemview.setOnLiearItemClickListener(this);
        autoStartItemview.setOnLiearItemClickListener(this);
        batteryItemview.setOnLiearItemClickListener(this);
        // show only the system setting entries that exist on this ROM
        switch (OEM) {
            case 116:
            case 120:
            case 130:
            case 131:
                whiteListItemview.setVisibility(View.VISIBLE);
                autoStartItemview.setVisibility(View.VISIBLE);
                whiteListItemview.setTitle(getString(R.string.initial_setting_emui_protect_title));
                whiteListItemview.setDesc(getString(R.string.initial_setting_emui_protect_des));
                autoStartItemview.setTitle(getString(R.string.initial_setting_emui_autostart_title));
                autoStartItemview.setDesc(getString(R.string.initial_setting_emui_autostart_des));
                break;
            case 200:
            case 201:
            case 202:
            case 203:
            case 204:
                autoStartItemview.setVisibility(View.VISIBLE);
                int titleResId;
                // Of levels 200–204, only 202 gets the v6 auto-start title; for example, 203 gets
                // the v5 title.
                if (OEM == 202) {
                    titleResId = R.string.initial_setting_miui_v6_autostart;
                } else {
                    titleResId = R.string.initial_setting_miui_v5_autostart_title;
                }
                autoStartItemview.setTitle(getString(titleResId));
                autoStartItemview.setDesc(getString(R.string.initial_setting_emui_autostart_des));
                break;
            case 330:
                autoStartItemview.setVisibility(View.VISIBLE);
                autoStartItemview.setTitle(getString(R.string.initial_setting_emui_autostart_title));
                autoStartItemview.setDesc(getString(R.string.initial_setting_emui_autostart_des));
                break;
            case 340:
            case 350:
                whiteListItemview.setVisibility(View.VISIBLE);
                autoStartItemview.setVisibility(View.VISIBLE);
                whiteListItemview.setTitle(getString(R.string.initial_setting_emui_protect_title));
                whiteListItemview.setDesc(getString(R.string.initial_setting_emui_protect_des));
                autoStartItemview.setTitle(getString(R.string.initial_setting_emui_autostart_title));
                autoStartItemview.setDesc(getString(R.string.initial_setting_emui_autostart_des));
                break;
            case 400:
                autoStartItemview.setVisibility(View.VISIBLE);
                // Level 400 labels the auto-start row with the protect strings, while a tap on it
                // still passes code 5 in onItemClick.
                autoStartItemview.setTitle(getString(R.string.initial_setting_emui_protect_title));
                autoStartItemview.setDesc(getString(R.string.initial_setting_emui_protect_des));
                break;
            case 501:
            case 502:
                // Inside cases 501 and 502 this check passes only for 502, so the battery row
                // appears for 502 and not for 501.
                if (OEM >= 502) {
                    batteryItemview.setVisibility(View.VISIBLE);
                    batteryItemview.setTitle(getString(R.string.initial_setting_emui_battery_title));
                    batteryItemview.setDesc(getString(R.string.initial_setting_emui_protect_des));
                }
                whiteListItemview.setVisibility(View.VISIBLE);
                autoStartItemview.setVisibility(View.VISIBLE);
                whiteListItemview.setTitle(getString(R.string.initial_setting_emui_protect_title));
                whiteListItemview.setDesc(getString(R.string.initial_setting_emui_protect_des));
                autoStartItemview.setTitle(getString(R.string.initial_setting_emui_autostart_title));
                autoStartItemview.setDesc(getString(R.string.initial_setting_emui_autostart_des));
                break;
            case 600:
                // Level 600 shows the battery row alone.
                batteryItemview.setVisibility(View.VISIBLE);
                batteryItemview.setTitle(getString(R.string.initial_setting_emui_battery_title));
                batteryItemview.setDesc(getString(R.string.initial_setting_emui_protect_des));
                break;
        }
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.initial_setting_activity_layout;
    }

    @Override
    protected final String getToolbarTitle() {
        return getString(R.string.activity_setting_initial);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is consumed here, by finishing. Every other item falls through to
        // super.
        boolean consume = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                consume = true;
                break;
        }
        return consume || super.onOptionsItemSelected(item);
    }

    @Override
    public final void onItemClick(LinearItemView view) {
        // Each row passes its own code to SettingsNavigator: 4 for whitelist, 5 for auto-start and
        // 6 for battery.
        switch (view.getId()) {
            case R.id.whitelist_view:
                SettingsNavigator.openSettings(this, 4);
                break;
            case R.id.auto_start_view:
                SettingsNavigator.openSettings(this, 5);
                break;
            case R.id.battery_view:
                SettingsNavigator.openSettings(this, 6);
                break;
        }
    }

    /**
     * Bound by ButterKnife.bind in onCreate and nulled again by the generated unbind.
     */
    @BindView(R.id.whitelist_view)
    LinearItemView whiteListItemview;

    @BindView(R.id.auto_start_view)
    LinearItemView autoStartItemview;

    @BindView(R.id.battery_view)
    LinearItemView batteryItemview;
}
