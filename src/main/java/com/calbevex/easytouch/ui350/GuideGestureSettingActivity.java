/*
 * Shows the same three gesture rows using the layout that getLayoutResId also returns, with values
 * taken in onResume from guide or normal settings depending on from_where. A row click opens
 * GestureSelectActivity350 with type 1, 2 or 3. With from_where 1 it sets ActivityFlags.inGuide,
 * adds a layout listener to the long-press row and keeps closeReceiver registered between onCreate
 * or onRestart and onStop. On destroy it sends the completion broadcast and clears the flag.
 * showDelayed runs a runnable 1200 ms later on the main thread.
 */
package com.calbevex.easytouch.ui350;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.controller.SettingsHelper;
import com.calbevex.easytouch.base.baseclass.BaseActivity;

public class GuideGestureSettingActivity extends BaseActivity implements View.OnClickListener {

	RelativeLayout gestureLayout;

	/**
	 * Only the value 1 selects guide behaviour; the missing-extra default 0 is normal mode.
	 */
	private int fromWhere = 0;// 标示是否从引导打开

	/**
	 * Receives close broadcasts only while registered, that is between onCreate or onRestart and
	 * onStop, in guide mode.
	 */
	BroadcastReceiver closeReceiver = new GuideGestureCloseReceiver(this);

	Handler handler = new Handler();

	public final void showDelayed() {
		// The 1200 ms delay runs on the handler created with the activity on the main thread.
		handler.postDelayed(new GuideGestureShowRunnable(this), 1200);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_gesture_setting;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_setting);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setSupportActionBar(toolbar);
		// 添加默认的返回图标
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);

		Intent intent = getIntent();
		fromWhere = intent.getIntExtra("from_where", 0);

		findViewById(R.id.one_click_layout).setOnClickListener(this);
		findViewById(R.id.double_click_layout).setOnClickListener(this);
		gestureLayout = (RelativeLayout) findViewById(R.id.long_press_layout);
		gestureLayout.setOnClickListener(this);

		// Guide mode: the close receiver is registered here and again on restart, and the long-press
		// row's layout listener computes the guide position.
		if (fromWhere == 1) {
			// 引导启动
			ActivityFlags.inGuide = true;
			IntentFilter intentFilter = new IntentFilter();
			intentFilter
					.addAction("com.calbevex.easytouch.guide.activity.close");
			registerReceiver(closeReceiver, intentFilter);
			gestureLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					new GuideGestureLayoutListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The completion broadcast is sent after super.onDestroy, and only in guide mode.
		if (fromWhere == 1) {
			Intent completeIntent = new Intent(
					"com.calbevex.easytouch.guide.guesture.select.complete");
			sendBroadcast(completeIntent);
			ActivityFlags.inGuide = false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handles the toolbar's up arrow by closing the screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Guide mode reads the guide's own gesture actions, so choices made there do not show the
		// normal settings.
		if (fromWhere == 1) {
			((TextView) findViewById(R.id.one_click_value))
					.setText(SettingsHelper.getInstance()
							.getGuideGestureAction(1).getDisplayName(getApplicationContext()));
			((TextView) findViewById(R.id.double_click_value))
					.setText(SettingsHelper.getInstance()
							.getGuideGestureAction(2).getDisplayName(getApplicationContext()));
			((TextView) findViewById(R.id.long_press_value))
					.setText(SettingsHelper.getInstance()
							.getGuideGestureAction(3).getDisplayName(getApplicationContext()));
		} else {
			((TextView) findViewById(R.id.one_click_value))
					.setText(SettingsHelper.getInstance().getGestureAction(1)
							.getDisplayName(getApplicationContext()));
			((TextView) findViewById(R.id.double_click_value))
					.setText(SettingsHelper.getInstance().getGestureAction(2)
							.getDisplayName(getApplicationContext()));
			((TextView) findViewById(R.id.long_press_value))
					.setText(SettingsHelper.getInstance().getGestureAction(3)
							.getDisplayName(getApplicationContext()));
		}
	}

	@Override
	public void onClick(View v) {
		// No from_where extra is added, so GestureSelectActivity350 opens in normal mode even from
		// the guide.
		Intent intent = new Intent(getApplicationContext(), GestureSelectActivity350.class);
		int type = 0;
		switch (v.getId()) {
		case R.id.one_click_layout:
			type = 1;
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		case R.id.double_click_layout:
			type = 2;
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		case R.id.long_press_layout:
			type = 3;
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		// Unknown ids leave the intent unused.
		default:
			break;
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Restores the registration that onStop removed, so close broadcasts arrive again after
		// the screen returns.
		if (fromWhere == 1) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter
					.addAction("com.calbevex.easytouch.guide.activity.close");
			registerReceiver(closeReceiver, intentFilter);
		}
	}

	@Override
	protected void onStop() {
		// Once unregistered, close broadcasts stop arriving until onRestart registers the receiver
		// again. A second unregister throws, which is caught.
		if (fromWhere == 1) {
			try {
				// 注销关闭广播
				unregisterReceiver(closeReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onStop();
	}
}
