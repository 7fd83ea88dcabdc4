/*
 * Lets the user pick one of three notification-bar modes, stored as function type 1, 2 or 3 in
 * ForegroundNotificationManager and shown as three mutually exclusive ETRadioButtons. onCreate
 * sizes a preview strip to the screen width left after margins, with height one eighth of that
 * width, and hides the custom option and preview on API level 10 and below. onResume reloads the
 * stored type into the radios and redraws the six shortcut slots from ShortcutManager, each
 * opening NotifyWidgetSettingActivity for its index. onClick keeps exactly one radio checked and
 * writes the chosen type.
 */
package com.calbevex.easytouch.ui350;

import com.calbevex.easytouch.module.notifyWidget.view.NotifyWidgetSettingActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.bean.AppShortcut;
import com.calbevex.easytouch.e.ForegroundNotificationManager;
import com.calbevex.easytouch.shortcut.ShortcutManager;
import com.calbevex.easytouch.i.AnalyticsUtil;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.ui.ETRadioButton;
import com.calbevex.easytouch.base.baseclass.BaseActivity;

/** 通知栏设置 */
public class NotificationSettingActivity350 extends BaseActivity implements View.OnClickListener {
	private ETRadioButton noneRadio, mainAcRadio, customRadio;
	private LinearLayout notificationLayout, previewLayout;
	private View noneItemView, mainAcItemView, customItemView;
	private WindowManager windowManager;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_notification_setting_3_5;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_setting_3_5);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);// 获取屏幕分辨率大小

		noneRadio = (ETRadioButton) findViewById(R.id.cb_fn_none);
		mainAcRadio = (ETRadioButton) findViewById(R.id.cb_fn_main_ac);
		customRadio = (ETRadioButton) findViewById(R.id.cb_fn_custom);
		notificationLayout = (LinearLayout) findViewById(R.id.ll_notification);
		RelativeLayout.LayoutParams notificationLayoutParam = (RelativeLayout.LayoutParams) notificationLayout.getLayoutParams();
		previewLayout = (LinearLayout) findViewById(R.id.ll_custom_setting_preview);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) previewLayout.getLayoutParams();
		// 设置预览View宽度
		int width = 0;
		int height = 0;
		// Width is the screen width minus both layouts' horizontal margins, turned into dp and
		// rounded. For example, 1080 px minus four margins of 30 px gives 960 px; at density 3
		// this is 320 dp. Height is then 320 / 8 = 40 dp, and dpToPx turns both back into pixels.
		width = (int) ((
				(outMetrics.widthPixels 
						- notificationLayoutParam.leftMargin - notificationLayoutParam.rightMargin 
						- params.leftMargin - params.rightMargin)
						/ (getResources().getDisplayMetrics().density)
				) 
				+ 0.5f // 加上0.5正好四舍五入
		);
		height = width / 8;
		params.width = DensityUtil.dpToPx(this, width);
		params.height = DensityUtil.dpToPx(this, height);
		previewLayout.setLayoutParams(params);

		noneRadio.setOnClickListener(this);
		mainAcRadio.setOnClickListener(this);
		customRadio.setOnClickListener(this);

		noneItemView = findViewById(R.id.ll_fn_none);
		mainAcItemView = findViewById(R.id.ll_fn_main_ac);
		customItemView = findViewById(R.id.ll_fn_custom);
		noneItemView.setOnClickListener(this);
		mainAcItemView.setOnClickListener(this);
		customItemView.setOnClickListener(this);
		
		// API level 10 and below gets only the first two modes.
		if(10>=Build.VERSION.SDK_INT){//2.3隐藏自定义通知栏
			customItemView.setVisibility(View.GONE);
			previewLayout.setVisibility(View.GONE);
		}
		AnalyticsUtil.logScreen("notice_bar_settings");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing all three first means a stored type other than 1, 2 or 3 leaves no radio
		// checked.
		noneRadio.setCheck(false);
		mainAcRadio.setCheck(false);
		customRadio.setCheck(false);
		int functionType = ForegroundNotificationManager.getInstance(
				getApplicationContext()).getFunctionType();
		if (functionType == 1) {
			noneRadio.setCheck(true);
		} else if (functionType == 2) {
			mainAcRadio.setCheck(true);
		} else if (functionType == 3) {
			customRadio.setCheck(true);
		}


		// There are six shortcut slots, looked up by name as item_0..item_5 and icon_0..icon_5.
		// Each name must exist in the layout. This runs on every resume so icons show changes made
		// in NotifyWidgetSettingActivity.
		for (int i = 0; i < 6; i++) {
			View item = this.findViewById(
					getResources().getIdentifier(
							"item_" + i, 
							"id", 
							getPackageName()));
			AppShortcut appShortcut = ShortcutManager.getShortcut(
					getApplicationContext(),
					i);
			ImageView icon = (ImageView) item.findViewById(
					getResources().getIdentifier(
							"icon_" + i, 
							"id", 
							getPackageName()));
			
			
			// An empty slot shows the add icon instead of an app icon.
			if (appShortcut != null) {
				icon.setImageDrawable(appShortcut.getIcon(getApplicationContext()));
			} else {
				icon.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_add_round));
			}
			// The slot index travels in the view's tag because the shared listener code reads it
			// from the clicked view. It is sent as "position" inside a Bundle under the "data"
			// extra. Listeners are set again on every resume, replacing the earlier ones.
			item.setTag(i);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					Intent i = new Intent(
							NotificationSettingActivity350.this,
							NotifyWidgetSettingActivity.class);
					Bundle data = new Bundle();
					data.putInt("position", position);
					i.putExtra("data", data);
					startActivity(i);
				}
			});
		}
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up simply finishes; there is no edit state to leave here.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The radio and its surrounding row share each case, so tapping either one selects the
		// mode.
		case R.id.cb_fn_none:
		case R.id.ll_fn_none:
			// Analytics events fire only when the mode actually changes. The radios are updated
			// and the type is written even when the same mode is chosen again.
			if (ForegroundNotificationManager.getInstance(getApplicationContext())
					.getFunctionType() != 1) {
				com.c.a.b.b(getApplicationContext(), "change_advanced");
				AnalyticsUtil.logAction("notice_bar_settings", "none",null);
			}
			mainAcRadio.setCheck(false);
			customRadio.setCheck(false);

			noneRadio.setCheck(true);
			ForegroundNotificationManager.getInstance(getApplicationContext()).setFunctionType(
					1);
			break;

		// Same steps as the case above, for type 2.
		case R.id.cb_fn_main_ac:
		case R.id.ll_fn_main_ac:
			if (ForegroundNotificationManager.getInstance(getApplicationContext())
					.getFunctionType() != 2) {
				com.c.a.b.b(getApplicationContext(), "change_advanced");
				AnalyticsUtil.logAction("notice_bar_settings", "settingeasytouch",null);
			}
			noneRadio.setCheck(false);
			customRadio.setCheck(false);

			mainAcRadio.setCheck(true);
			ForegroundNotificationManager.getInstance(getApplicationContext()).setFunctionType(
					2);
			break;

		// Same steps again, for type 3.
		case R.id.cb_fn_custom:
		case R.id.ll_fn_custom:
			if (ForegroundNotificationManager.getInstance(getApplicationContext())
					.getFunctionType() != 3) {
				com.c.a.b.b(getApplicationContext(), "change_advanced");
				AnalyticsUtil.logAction("notice_bar_settings", "customshortcut",null);
			}
			noneRadio.setCheck(false);
			mainAcRadio.setCheck(false);

			customRadio.setCheck(true);
			ForegroundNotificationManager.getInstance(getApplicationContext()).setFunctionType(
					3);
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
}
