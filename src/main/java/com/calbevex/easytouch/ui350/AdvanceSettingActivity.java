/*
 * Shows advanced settings for the floating touch service and keeps each control in step with the
 * stored values in AppSettings. In onCreate each switch row follows the same order. It reads the
 * stored value and sets the switch, then attaches a row click listener that toggles the switch.
 * Last, it attaches a switch listener that saves the new value, reports it, and for some settings
 * sends a broadcast. The two radio buttons choose a run mode stored as 1 or 2, and onResume
 * re-reads that mode. Rows that need Honeycomb or later are hidden on older systems, and two more
 * rows open separate screens.
 */
package com.calbevex.easytouch.ui350;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.adjust.sdk.h;
import com.rey.material.widget.Switch;
import com.calbevex.easytouch.EasyTouchService;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.manager.AppSettings;
import com.calbevex.easytouch.util.AnalyticsUtil;
import com.calbevex.easytouch.util.IntentUtils;
import com.calbevex.easytouch.ui.ETRadioButton;
import com.calbevex.simpletools.common.BaseActivity;

import java.util.HashMap;

public class AdvanceSettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The row views are fields because the anonymous switch listeners and onClick reach them after
	 * onCreate returns.
	 */
	private ClientSettingItemView smartDisplacementItem;

	ClientSettingItemView smartHideItem;

	ClientSettingItemView hideWhenScreenOffItem;

	/**
	 * Only one of the two radios is marked at a time, because every path clears both with
	 * resetRadios before marking one.
	 */
	private ETRadioButton rootRadio;

	private ETRadioButton normalRadio;

	ClientSettingItemView optionalPositionItem;

	ClientSettingItemView animItem;
	ClientSettingItemView vibrateItem;
	ClientSettingItemView fullscreenHideItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advance_setting453);
		AnalyticsUtil.sendScreen("advanced_settings");

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
        // These two rows only navigate: onClick opens the screenshot and notification screens for
        // them.
        findViewById(R.id.lay_screenshot_setting).setOnClickListener(this);
        findViewById(R.id.lay_notification).setOnClickListener(this);

		// 智能位移
		smartDisplacementItem = (ClientSettingItemView) findViewById(R.id.rl_smart_displacement);
		AppSettings.getInstance();
		getApplicationContext();
		boolean isSmartDisplacementAvoid = AppSettings.isSmartDisplacementEnabled();
		// The stored state is applied before the listener is attached below, so loading the screen
		// neither saves the value again nor sends an analytics event.
		smartDisplacementItem.getSwitch().setChecked(isSmartDisplacementAvoid);
		smartDisplacementItem.setOnClickListener(this);

		smartDisplacementItem.getSwitch().setOnCheckedChangeListener(new Switch.a_2() {
			@Override
			public final void a(boolean z) {
				AppSettings.getInstance();
				getApplicationContext();
				AppSettings.setSmartDisplacementEnabled(z);
				// The event label is "on" or "off", taken from the new state, and carries no extra
				// value.
				AnalyticsUtil.sendEvent("intelligent_dispaly",z?"on":"off",null);
				com.c.a.b.b(
						getApplicationContext(),
						"change_advanced");
			}
		});

		// Below Honeycomb the row is still looked up so the field is set, but it is hidden, so its
		// branch in onClick cannot be reached by a tap.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			smartHideItem = (ClientSettingItemView) findViewById(R.id.rl_smart_hide);
			AppSettings.getInstance();
			getApplicationContext();
			boolean isSmartHideAvoid = AppSettings.isSmartHideEnabled();
			smartHideItem.getSwitch().setChecked(isSmartHideAvoid);
			smartHideItem.setOnClickListener(this);
			smartHideItem.getSwitch().setOnCheckedChangeListener(new Switch.a_2() {
				@Override
				public final void a(boolean z) {
					smartHideItem.getSwitch().setChecked(z);
					AppSettings.getInstance();
					getApplicationContext();
					AppSettings.setSmartHideEnabled(z);
					AnalyticsUtil.sendEvent("avoid_keyboard",z?"on":"off",null);
					com.c.a.b.b(
							getApplicationContext(),
							"change_advanced");
				}
			});

		} else {
			smartHideItem = (ClientSettingItemView) findViewById(R.id.rl_smart_hide);
			smartHideItem.setVisibility(View.GONE);
		}

		// 锁屏下隐藏
		hideWhenScreenOffItem = (ClientSettingItemView) findViewById(R.id.rl_hide_when_screen_off);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			AppSettings.getInstance();
			getApplicationContext();
			// The switch shows whether the button stays visible with the screen off, which is the
			// opposite of the stored hide flag.
			boolean isSowWhenScreenOff = AppSettings.isShowWhenScreenOff();
			hideWhenScreenOffItem.getSwitch().setChecked(isSowWhenScreenOff);
			hideWhenScreenOffItem.setOnClickListener(this);
			hideWhenScreenOffItem.getSwitch().setOnCheckedChangeListener(new Switch.a_2() {
				@Override
				public final void a(boolean z) {
					hideWhenScreenOffItem.getSwitch().setChecked(z);
					AppSettings.getInstance();
					getApplicationContext();
					// The value is stored inverted: turning the switch on saves false for hiding,
					// and turning it off saves true. notifySettingsChanged then passes the change
					// on to other components.
					AppSettings.setHideWhenScreenOff(!z);
					IntentUtils.notifySettingsChanged(getApplicationContext());
					com.c.a.b.b(
							getApplicationContext(),
							"change_advanced");
					AnalyticsUtil.sendEvent("lockscreen_display",z?"on":"off",null);
				}
			});
		} else {
			// The row is only hidden here; the lookup before the version check has already set the
			// field.
			hideWhenScreenOffItem.setVisibility(View.GONE);
		}

		// 可选位置
		optionalPositionItem = (ClientSettingItemView) findViewById(R.id.rl_optional_position);
		AppSettings.getInstance();
		getApplicationContext();
		boolean isOptionPosition = AppSettings.isOptionalPosition();
		optionalPositionItem.getSwitch().setChecked(isOptionPosition);
		optionalPositionItem.setOnClickListener(this);
		optionalPositionItem.getSwitch().setOnCheckedChangeListener(
				new Switch.a_2() {
					@Override
					public final void a(boolean z) {
						optionalPositionItem.getSwitch().setChecked(z);
						AppSettings.getInstance();
						getApplicationContext();
						AppSettings.setOptionalPosition(z);
						// After saving, a broadcast with EasyTouchService.ACTION_RESTART is sent
						// so that receivers of that action can react to the new value.
						Intent intent = new Intent(EasyTouchService.ACTION_RESTART);
						getApplicationContext().sendBroadcast(intent);
						AnalyticsUtil.sendEvent("anywherestop",z?"on":"off",null);
						com.c.a.b.b(
								getApplicationContext(),
								"change_advanced");
					}
				});

		// 震动反馈
		vibrateItem = (ClientSettingItemView) findViewById(R.id.lay_vibrate_setting);
		AppSettings.getInstance();
		getApplicationContext();
		boolean isVibrate = AppSettings.isVibrateEnabled();
		vibrateItem.getSwitch().setChecked(isVibrate);
		vibrateItem.setOnClickListener(this);
		vibrateItem.getSwitch().setOnCheckedChangeListener(new Switch.a_2() {
			@Override
			public final void a(boolean z2) {
				vibrateItem.getSwitch().setChecked(z2);
				AppSettings.getInstance();
				getApplicationContext();
				AppSettings.setVibrateEnabled(z2);
				new h("YOUR_ADJUST_EVENT_TOKEN");
				com.c.a.b.b(
						getApplicationContext(),
						"change_advanced");
			}
		});

		// 动画
		animItem = (ClientSettingItemView) findViewById(R.id.lay_anim_setting);
		AppSettings.getInstance();
		getApplicationContext();
		boolean isShowAnim = AppSettings.isShowAnim();
		animItem.getSwitch().setChecked(isShowAnim);
		animItem.setOnClickListener(this);
		animItem.getSwitch().setOnCheckedChangeListener(new Switch.a_2() {
			@Override
			public final void a(boolean z) {
				animItem.getSwitch().setChecked(z);
				AppSettings.getInstance();
				getApplicationContext();
				AppSettings.setShowAnim(z);
				// The new value travels in the "isShowAnim" extra, so receivers get it from the
				// broadcast itself. Unlike the other switches, this listener sends no analytics
				// event.
				Intent intent = new Intent(
						EasyTouchService.ACTION_SETTING_ANIM_CHANGED);
				intent.putExtra("isShowAnim", z);
				getApplicationContext().sendBroadcast(intent);
			}
		});

		// 全屏隐藏
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			fullscreenHideItem= (ClientSettingItemView) findViewById(R.id.lay_fullscreen_hide);
			AppSettings.getInstance();
			getApplicationContext();
			boolean isHideFullscreen= AppSettings.isHideInFullscreen();
			fullscreenHideItem.getSwitch().setChecked(isHideFullscreen);
			fullscreenHideItem.setOnClickListener(this);
			fullscreenHideItem.getSwitch().setOnCheckedChangeListener(new Switch.a_2() {

				@Override
				public void a(boolean z) {
					fullscreenHideItem.getSwitch().setChecked(z);
					AppSettings.getInstance();
					getApplicationContext();
					AppSettings.setHideInFullscreen(z);
					// Both branches send the same event name and differ only in the "type" value,
					// on or off.
					if(z){
						HashMap<String,String> map=new HashMap<>();
						map.put("type","on");
						com.c.a.b.a(AdvanceSettingActivity.this,"full_screen_hidden",map);
					}else{
						HashMap<String,String> map=new HashMap<>();
						map.put("type","off");
						com.c.a.b.a(AdvanceSettingActivity.this,"full_screen_hidden",map);
					}
				}
			});
		} else {
			fullscreenHideItem = (ClientSettingItemView) findViewById(R.id.lay_fullscreen_hide);
			fullscreenHideItem.setVisibility(View.GONE);
		}

		normalRadio= (ETRadioButton) findViewById(R.id.rb_normal);
		rootRadio= (ETRadioButton) findViewById(R.id.rb_root);
		normalRadio.setOnClickListener(this);
		rootRadio.setOnClickListener(this);

		AppSettings.getInstance();
		getApplicationContext();
		// Run mode 1 marks the normal radio. Any other stored value, not only 2, marks the root
		// radio.
		if(AppSettings.getRunMode() == 1){
			resetRadios();
			normalRadio.setCheck(true);
		}else{
			resetRadios();
			rootRadio.setCheck(true);
		}

	}


	/**
	 * Clears both radios so that the caller can then mark exactly one.
	 */
	private void resetRadios(){
		normalRadio.setCheck(false);
		rootRadio.setCheck(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppSettings.getInstance();
		getApplicationContext();
		// This repeats the onCreate sync each time the screen returns to the foreground, so the
		// radios show the stored mode even if it was stored while this screen was away.
		if(AppSettings.getRunMode() == 1){
			resetRadios();
			normalRadio.setCheck(true);
		}else{
			resetRadios();
			rootRadio.setCheck(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes the screen and consumes the event.
		if(item.getItemId()== android.R.id.home){
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Selecting normal stores run mode 1, and selecting root stores 2. Each click also
			// clears and re-marks the radios directly instead of waiting for onResume.
			case R.id.rb_normal:
				new h("YOUR_ADJUST_EVENT_TOKEN");
				resetRadios();
				normalRadio.setCheck(true);
				AppSettings.getInstance();
				getApplicationContext();
				AppSettings.setRunMode(1);
				com.c.a.b.b(
						getApplicationContext(),
						"change_advanced");
				break;
			case R.id.rb_root:
				new h("YOUR_ADJUST_EVENT_TOKEN");
				resetRadios();
				rootRadio.setCheck(true);
				AppSettings.getInstance();
				getApplicationContext();
				AppSettings.setRunMode(2);

				com.c.a.b.b(
						getApplicationContext(),
						"change_advanced");
				break;
			case R.id.rl_smart_displacement:
				// Row clicks only toggle the switch. Saving and reporting happen in that switch's
				// listener, which onCreate attached.
				smartDisplacementItem.getSwitch().toggle();
				break;
			case R.id.rl_smart_hide:
				smartHideItem.getSwitch().toggle();
				break;
			case R.id.rl_hide_when_screen_off:
				hideWhenScreenOffItem.getSwitch().toggle();
				break;
			case R.id.rl_optional_position:
				optionalPositionItem.getSwitch().toggle();
				break;
			case R.id.lay_anim_setting:
				animItem.getSwitch().toggle();
				break;
			case R.id.lay_fullscreen_hide:
				fullscreenHideItem.getSwitch().toggle();
				break;
			case R.id.lay_vibrate_setting:
				vibrateItem.getSwitch().toggle();
				break;
			case R.id.lay_screenshot_setting:
				// Both settings screens are plain launches from the application context, with no
				// extras.
				startActivity(new Intent(getApplicationContext()
						,ScreenCutSettingActivity.class));
				break;
            case R.id.lay_notification:
                startActivity(new Intent(getApplicationContext()
                        , NotificationSettingActivity350.class));
                break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

}
