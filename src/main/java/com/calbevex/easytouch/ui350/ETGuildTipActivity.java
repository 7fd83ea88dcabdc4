/*
 * Guide screen that shows a message chosen by the integer "type" extra, mostly rendered from HTML
 * strings. finishGuide closes it; back and rootViewClick call it, and the OK button's listener
 * receives this activity. For types 9 to 13 closing also starts TutorialService with
 * "check_floatwindow", and below API 19 it ends the process. For type 10 the screen also
 * broadcasts EasyTouchService.HIDE_FLOATBUTTON each time it resumes.
 */
package com.calbevex.easytouch.ui350;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevex.easytouch.module.service.view.EasyTouchService;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.guildtip.TutorialService;
import com.calbevex.easytouch.image.DeviceUtil;
import com.calbevex.easytouch.base.baseclass.BaseActivity;

public class ETGuildTipActivity extends BaseActivity {

	private TextView messageView;
	private ImageView iconView;
	private TextView okButton;
	private int tipType;

	public static void start(Context context, int guildTipType) {
		// Types of zero or less launch nothing.
		if (guildTipType > 0) {
			Intent intent = new Intent(context, ETGuildTipActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", guildTipType);
			context.startActivity(intent);
		}
	}

	public final void finishGuide() {
		// Range is inclusive, covering types 9, 10, 11, 12 and 13.
		if(tipType >= 9 && tipType <= 13){
			Intent intent = new Intent(this, TutorialService.class);
			intent.setAction("check_floatwindow");
			startService(intent);
		}
		finish();
		if(tipType >= 9 && tipType <= 13 && Build.VERSION.SDK_INT < 19){
			// System.exit runs after finish() and ends the whole process, including any services
			// running in it.
			System.exit(0);
		}
	};

	@Override
	public void onBackPressed() {
		finishGuide();
	};

	@Override
	protected int getLayoutResId() {
		return R.layout.et_guild_tip;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.et_guild_tip);
		messageView = (TextView) findViewById(R.id.message);
		iconView = (ImageView) findViewById(R.id.edit_icon);
		okButton = (TextView) findViewById(R.id.ok);

		// A missing extra gives type 10, the only type that keeps the icon visible.
		tipType = getIntent().getIntExtra("type", 10);
		if (tipType == 12) {
			messageView.setText(Html.fromHtml(getString(R.string.guide_mannule_p)));
		} else if (tipType == 13) {
			messageView.setText(Html.fromHtml(getString(R.string.guide_mannule_r_ic)));
		} else if (tipType == 11) {
			messageView.setText(Html.fromHtml(getString(R.string.guide_mannule_i)));
		} else if (tipType == 10) {
			messageView.setText(Html.fromHtml(getString(R.string.guide_mannule_ic)));
			iconView.setVisibility(View.VISIBLE);
		} else if (tipType == 9) {
			// The flymeos4 and flymeos5 ROM names get the same message; every other ROM gets the
			// plain text.
			if (DeviceUtil.getRomName().contains("flymeos4")) {
				messageView.setText(Html.fromHtml(getString(R.string.flyme4_auto_r)));
			} else if (DeviceUtil.getRomName().contains("flymeos5")) {
				messageView.setText(Html.fromHtml(getString(R.string.flyme4_auto_r)));
			} else {
				messageView.setText(getString(R.string.guide_unenabled_real_home));
			}
		} else if (tipType == 14 || tipType == 15 || tipType == 15) {
			messageView.setText(R.string.guide_mannule);
		} else if (tipType == 17) {
			messageView.setText(Html.fromHtml(getString(R.string.miui5_guide)));
		} else if (tipType == 18) {
			messageView.setText(Html.fromHtml(getString(R.string.miui6_guide)));
		} else if (tipType == 21){
			if (DeviceUtil.getRomName().contains("flymeos4")) {
				messageView.setText(Html.fromHtml(getString(R.string.miui6_jieping)));
			} else {
				messageView.setText(Html.fromHtml(getString(R.string.miui6_guide)));
			}
		} else if (tipType == 19){
			messageView.setText(Html.fromHtml(getString(R.string.huawei_guide)));
		} else if (tipType == 20){
			messageView.setText(R.string.guide_lock_screen);
		} else if(tipType == 24){
			messageView.setText(getString(R.string.permission_lock_screen_miui_other));
		} else if(tipType == 101){
			messageView.setText(Html.fromHtml(getString(R.string.grant_notification_permission_tip_for_new_version)));
			iconView.setVisibility(View.GONE);
		} else if(tipType == 102){
			messageView.setText(Html.fromHtml(getString(R.string.grant_accessibility_permission_tip_for_new_version)));
			iconView.setVisibility(View.GONE);
		}

		// Hides the icon for every type except 10, whatever the branches above set.
		if (tipType != 10) {
			iconView.setVisibility(View.GONE);
		}

		okButton.setOnClickListener(new GuildTipClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * Public with a single View parameter, the signature a layout's android:onClick attribute
	 * needs.
	 */
	public void rootViewClick(View view){
		finishGuide();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sent again on every resume, so the float button is hidden each time this guide returns
		// to the front.
		if (tipType == 10 || tipType == 10) {
			Intent intent = new Intent();
			intent.setAction(EasyTouchService.HIDE_FLOATBUTTON);
			sendBroadcast(intent);
		}
	}
}
