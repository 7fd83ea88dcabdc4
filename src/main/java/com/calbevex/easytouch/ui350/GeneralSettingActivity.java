/*
 * Builds a settings screen of toggle rows. Each row's checkbox is first set from the stored value
 * in the SettingsHelper singleton or the ServicePrefs holder. A click on the row then goes to its
 * own toggle listener, which is given that checkbox. The screen-off hide listener is also given
 * the smart-hide row's views so it can grey out or restore smart hide, and onCreate applies the
 * same rule once for the starting state. The remaining rows (panel style, notification, navigation
 * bar) and the bottom bar go through onClick, which opens another screen or closes this one.
 */
package com.calbevex.easytouch.ui350;

import com.calbevex.easytouch.module.main.view.activity.DisplaySettingActivity;
import com.calbevex.easytouch.module.main.view.activity.InitialSettingActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.controller.SettingsHelper;
import com.calbevex.easytouch.image.DeviceUtil;
import com.calbevex.easytouch.ui.SuiCustomBottomBar;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

public class GeneralSettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Sends its clicks to this activity's onClick, where the bottom-bar and back ids close the
	 * screen.
	 */
	private SuiCustomBottomBar bottomBar;

	@Override
	public void finish() {
		super.finish();
		// Every close, including one started from onClick, plays the zoom transition.
		overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_general_setting_350;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_general_setting_350);

		bottomBar = (SuiCustomBottomBar)findViewById(R.id.bottomBar);
		bottomBar.setListener(this);

		// 助手球
		RelativeLayout assistantTouchLayout = (RelativeLayout) findViewById(R.id.layout_assistant_touch);
		final CheckBox assistantTouchCheckbox = (CheckBox) findViewById(R.id.checkbox_assistant_touch);
		assistantTouchCheckbox.setChecked(SettingsHelper.getInstance()
				.isAssistantTouchEnabled());
		assistantTouchLayout.setOnClickListener(new AssistantTouchToggleListener(
				this, assistantTouchCheckbox));

		// 控制面板
		RelativeLayout panelLayout = (RelativeLayout) findViewById(R.id.panel_layout);
		final CheckBox controlPannelCheckBox = (CheckBox) findViewById(R.id.panel_checkbox);
		// The panel setting is written as enabled each time the screen is created, so its checkbox
		// shows checked whatever was stored before.
		SettingsHelper.getInstance().setPanelEnabled(
				getApplicationContext(), true);
		controlPannelCheckBox.setChecked(true);
		panelLayout.setOnClickListener(new PanelToggleListener(this,
				controlPannelCheckBox));

		// 智能隐藏
		final RelativeLayout smartHideLayout = (RelativeLayout) findViewById(R.id.layout_smart_hide);
		final CheckBox smartHideCheckbox = (CheckBox) findViewById(R.id.checkbox_smart_hide);
		final TextView smartHideText = (TextView) findViewById(R.id.smart_hide_title);
		final TextView smartHideSummary = (TextView) findViewById(R.id.smart_hide_summary);

		// 黑屏隐藏
		RelativeLayout hideWhenScreenOffLayout = (RelativeLayout) findViewById(R.id.layout_hide_when_screen_off);
		final CheckBox hideWhenScreenOffCheckbox = (CheckBox) findViewById(R.id.checkbox_hide_when_screen_off);
		hideWhenScreenOffCheckbox.setChecked(SettingsHelper.getInstance()
				.isHideWhenScreenOff());
		// This listener gets the smart-hide row, checkbox, title and summary along with its own
		// checkbox, so toggling screen-off hide can change smart hide's enabled state and text.
		hideWhenScreenOffLayout
				.setOnClickListener(new HideWhenScreenOffToggleListener(
						this, hideWhenScreenOffCheckbox, smartHideLayout, smartHideCheckbox,
						smartHideText, smartHideSummary));
		// 智能隐藏
		smartHideCheckbox.setChecked(SettingsHelper.getInstance()
				.isSmartHideEnabled());
		smartHideLayout.setOnClickListener(new SmartHideToggleListener(this, smartHideCheckbox));

		// Smart hide is disabled, greyed and given the disabled summary while screen-off hide is
		// on, and restored otherwise; this must run after the screen-off checkbox has been set
		// from settings.
		if(hideWhenScreenOffCheckbox.isChecked()){
			smartHideLayout.setEnabled(false);
			smartHideCheckbox.setEnabled(false);
			smartHideText.setTextColor(getResources().getColor(R.color.no_support_text_color));
			smartHideSummary.setText(getResources().getString(R.string.role_smart_hide_disable));
		}else{
			smartHideLayout.setEnabled(true);
			smartHideCheckbox.setEnabled(true);
			smartHideText.setTextColor(getResources().getColor(R.color.text_gray));
			smartHideSummary.setText(getResources().getString(R.string.role_smart_hide));
		}

		// 智能偏移
		RelativeLayout displacementLayout = (RelativeLayout) findViewById(R.id.layout_displacement);
		CheckBox displacementCheckbox = (CheckBox) findViewById(R.id.checkbox_displacement);
		displacementCheckbox.setChecked(ServicePrefs.InstanceHolder.INSTANCE.isSmartDisplacement());
		displacementLayout
				.setOnClickListener(new SmartDisplacementToggleListener(this,
						displacementCheckbox));

		// 自动贴边
		RelativeLayout autoAdsorbLayout = (RelativeLayout) findViewById(R.id.layout_auto_adsorb);
		CheckBox autoAdsorbCheckbox = (CheckBox) findViewById(R.id.checkbox_auto_adsorb);
		autoAdsorbCheckbox.setChecked(ServicePrefs.InstanceHolder.INSTANCE.isOptionalPosition());
		autoAdsorbLayout.setOnClickListener(new OptionalPositionToggleListener(
				this, autoAdsorbCheckbox));

		findViewById(R.id.layout_notification_set).setOnClickListener(this);

		// Flag set to 1 when any DeviceUtil check matches: a non-empty version string,
		// isSamsungOrVivo, or a ROM name containing either of the two listed substrings.
		int i=0;
		if (!TextUtils.isEmpty(DeviceUtil.getMiuiVersion()) || DeviceUtil.isSamsungOrVivo() || (DeviceUtil.getRomName().contains("flymeos3") || DeviceUtil.getRomName().contains("flymeos4"))) {
			i = 1;
		}

		// The navigation bar row and the input method row share the flag: both are visible only on
		// matching devices and GONE otherwise.
		View navitem = findViewById(R.id.navigation_bar_layout);
		if (i != 0){
			navitem.setVisibility(View.VISIBLE);
		}else{
			navitem.setVisibility(View.GONE);
		}
		// The listener is attached even when the row is GONE, where it receives no clicks.
		navitem.setOnClickListener(this);

		findViewById(R.id.input_method_update).setVisibility(i != 0 ? View.VISIBLE : View.GONE);

		// The panel row is never shown even though its listener is attached.
		panelLayout.setVisibility(View.GONE);

		findViewById(R.id.setting_panel_style_layout).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.setting_panel_style_layout:
				startActivity(new Intent(this, DisplaySettingActivity.class));
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
				break;

			case R.id.navigation_bar_layout:
				// Each matching branch opens InitialSettingActivity; when no branch matches, the
				// click does nothing.
				if (DeviceUtil.getMiuiVersion() != null) {
					InitialSettingActivity.start(this);
					break;
				}
				if (DeviceUtil.isSamsungOrVivo()) {
					if(DeviceUtil.isVivo()){
						InitialSettingActivity.start(this);
					}else{
						InitialSettingActivity.start(this);
					}

				}else if(DeviceUtil.getRomName().contains("flymeos3") || DeviceUtil.getRomName().contains("flymeos4")){
					InitialSettingActivity.start(this);
				}
				break;
			case R.id.layout_notification_set:
				startActivity(new Intent(getApplicationContext(),
						NotificationSettingActivity350.class));
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
				break;
			// All four ids close the screen through finish, which adds the zoom transition.
			case R.id.action_bar_right:
			case R.id.btn_back:
			case R.id.BTN_bottom_back:
			case R.id.Bottom_bar:
				finish();
				break;
			default:
				break;
		}
	}

}
