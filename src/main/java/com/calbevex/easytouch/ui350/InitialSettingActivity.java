/*
 * Shows one of several permission-help layouts, chosen by an integer type passed in the launching
 * Intent, and opens the matching system settings screen when its button is tapped. start() packs
 * the type under the "type" extra. onCreate reads it back, toggles which buttons and panels are
 * visible, and attaches this activity as click listener only to the buttons for that type. onClick
 * then calls the DeviceUtil opener for the tapped button and posts a delayed numeric code to the
 * shared handler.
 */
package com.calbevex.easytouch.ui350;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.image.DeviceUtil;
import com.calbevex.simpletools.common.BaseActivity;

public class InitialSettingActivity extends BaseActivity implements
        View.OnClickListener {
    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Type read from the "type" extra in onCreate; 0 means none was given. onClick reads it again
     * to choose between the two permission openers for types 101 and 102.
     */
    private int settingType;

    /**
     * Receives the delayed codes posted from onClick; it is created with this activity as its
     * argument.
     */
    Handler handler = new InitialSettingHandler(this);

    /**
     * Launches this screen with the given type. parseInt becomes settingType, so it must be one of
     * 20, 21, 22, 23, 101 or 102 for any button to be wired.
     */
    public static void start(Context context, int parseInt) {
        Intent i = new Intent(context, InitialSettingActivity.class);
        i.putExtra("type", parseInt);
        // NEW_TASK is needed because callers may pass a non-Activity context, and Android refuses
        // to start an activity from such a context without this flag.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // Each case opens a settings screen through the application context and then posts a code
        // to handler: after 100 ms for the two request buttons and after 300 ms for the rest.
        switch (v.getId()) {
            case R.id.requst_permission_btn:
                DeviceUtil.openRequestPermissionSetting(getApplicationContext());
                // Code 21 is the same value as the type whose layout shows this button; likewise
                // 22 in the next case.
                handler.sendEmptyMessageDelayed(21, 100);
                break;
            case R.id.requst_show_float_btn:
                DeviceUtil.openShowFloatSetting(getApplicationContext());
                handler.sendEmptyMessageDelayed(22, 100);
                break;
            case R.id.float_permission_btn:
                // For types 101 and 102 the posted code is the type itself; for example, type 102
                // calls openPermissionSettingEx and posts 102 after 300 ms. The only other type
                // that wires this button is 20, which opens the float permission screen and posts
                // 19.
                if (settingType == 101
                        || settingType == 102) {
                    if (settingType == 101) {
                        DeviceUtil.openPermissionSetting(getApplicationContext());
                    } else {
                        DeviceUtil.openPermissionSettingEx(getApplicationContext());
                    }
                    handler.sendEmptyMessageDelayed(settingType, 300);
                } else {
                    DeviceUtil.openFloatPermissionSetting(getApplicationContext());
                    handler.sendEmptyMessageDelayed(19, 300);
                }
                break;
            case R.id.vivo_motype_btn:
                DeviceUtil.openVivoMotypeSetting(getApplicationContext());
                handler.sendEmptyMessageDelayed(20, 300);
                break;
            // These two buttons post 24 and 23; only type 23 attaches listeners to them.
            case R.id.ov_setting_btn:
                DeviceUtil.openOvSetting(getApplicationContext());
                handler.sendEmptyMessageDelayed(24, 300);
                break;
            case R.id.ov_permission_btn:
                DeviceUtil.openOvPermissionSetting(getApplicationContext());
                handler.sendEmptyMessageDelayed(23, 300);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initialsetting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        // getIntExtra returns 0 when the extra is absent. finish() does not return from onCreate,
        // so the layout is still set and the switch runs with 0, which matches no case.
        settingType = getIntent().getIntExtra("type", 0);
        if (settingType == 0) {
            finish();
        }

        // Each case shows only the controls for its type and sets this activity as listener on
        // exactly those buttons. Any type not listed keeps the layout defaults and wires no
        // button, so taps do nothing.
        switch (settingType) {
            case 20: {
                findViewById(R.id.requst_show_float_btn).setVisibility(View.GONE);
                findViewById(R.id.requst_permission_btn).setVisibility(View.GONE);
                findViewById(R.id.float_permission_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.float_permission_panel).setVisibility(View.VISIBLE);
                findViewById(2131493161).setVisibility(View.VISIBLE);
                findViewById(2131493164).setVisibility(View.GONE);
                findViewById(R.id.vivo_motype_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.ov_setting_btn).setVisibility(View.GONE);
                findViewById(R.id.ov_permission_btn).setVisibility(View.GONE);
                findViewById(R.id.float_permission_btn).setOnClickListener(this);
                findViewById(R.id.vivo_motype_btn).setOnClickListener(this);
                break;
            }
            case 21: {
                findViewById(R.id.requst_show_float_btn).setVisibility(View.GONE);
                findViewById(R.id.requst_permission_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.float_permission_btn).setVisibility(View.GONE);
                findViewById(R.id.float_permission_panel).setVisibility(View.GONE);
                findViewById(2131493164).setVisibility(View.GONE);
                findViewById(R.id.vivo_motype_btn).setVisibility(View.GONE);
                findViewById(R.id.ov_setting_btn).setVisibility(View.GONE);
                findViewById(R.id.ov_permission_btn).setVisibility(View.GONE);
                findViewById(2131493152).setVisibility(View.VISIBLE);
                findViewById(R.id.requst_permission_btn).setOnClickListener(this);
                break;
            }
            case 22: {
                findViewById(R.id.requst_show_float_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.requst_permission_btn).setVisibility(View.GONE);
                findViewById(R.id.float_permission_btn).setVisibility(View.GONE);
                findViewById(R.id.float_permission_panel).setVisibility(View.GONE);
                findViewById(2131493164).setVisibility(View.GONE);
                findViewById(R.id.vivo_motype_btn).setVisibility(View.GONE);
                findViewById(R.id.ov_setting_btn).setVisibility(View.GONE);
                findViewById(R.id.ov_permission_btn).setVisibility(View.GONE);
                findViewById(2131493155).setVisibility(View.VISIBLE);
                findViewById(R.id.requst_show_float_btn).setOnClickListener(this);
                break;
            }
            case 23: {
                findViewById(R.id.requst_show_float_btn).setVisibility(View.GONE);
                findViewById(R.id.requst_permission_btn).setVisibility(View.GONE);
                findViewById(R.id.vivo_motype_btn).setVisibility(View.GONE);
                findViewById(R.id.float_permission_btn).setVisibility(View.GONE);
                findViewById(R.id.float_permission_panel).setVisibility(View.GONE);
                // The settings-screen button is shown and wired only when the version string
                // contains the checked marker; otherwise it and the numeric-id view are hidden.
                // The permission button keeps the visibility the layout gives it, but its listener
                // is always attached for type 23.
                if (DeviceUtil.getFlymeVersion().contains("flymeos4")) {
                    findViewById(R.id.ov_setting_btn).setVisibility(View.VISIBLE);
                    findViewById(R.id.ov_setting_btn).setOnClickListener(this);
                } else {
                    findViewById(R.id.ov_setting_btn).setVisibility(View.GONE);
                    findViewById(2131493164).setVisibility(View.GONE);
                }
                findViewById(R.id.ov_setting_btn).setOnClickListener(this);
                findViewById(R.id.ov_permission_btn).setOnClickListener(this);
                break;
            }
            // Types 101 and 102 share one layout; onClick tells them apart by settingType.
            case 101:
            case 102: {
                findViewById(R.id.requst_show_float_btn).setVisibility(View.GONE);
                findViewById(R.id.requst_permission_btn).setVisibility(View.GONE);
                findViewById(R.id.float_permission_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.float_permission_panel).setVisibility(View.VISIBLE);
                findViewById(2131493161).setVisibility(View.GONE);
                findViewById(2131493164).setVisibility(View.GONE);
                findViewById(R.id.vivo_motype_btn).setVisibility(View.GONE);
                findViewById(R.id.ov_setting_btn).setVisibility(View.GONE);
                findViewById(R.id.ov_permission_btn).setVisibility(View.GONE);
                findViewById(R.id.float_permission_btn).setOnClickListener(this);
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        // The toolbar's up arrow, enabled in onCreate, closes this screen; other items go to
        // BaseActivity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }
}
