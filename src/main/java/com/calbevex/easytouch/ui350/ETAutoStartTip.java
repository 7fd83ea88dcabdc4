/*
 * Tip screen that sends the user to a system settings page chosen by the integer "type" extra.
 * start shows the tip layout, and tapping the action button opens the page. startWithDirectSet
 * skips the layout and opens the page straight away. Each action also posts a delayed message to
 * AutoStartTipHandler, using the type as the message code.
 */
package com.calbevex.easytouch.ui350;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.image.DeviceUtil;
import com.calbevex.easytouch.base.baseclass.BaseActivity;

public class ETAutoStartTip extends BaseActivity implements View.OnClickListener {

	TextView tipText;
	TextView actionButton;
	/**
	 * Receives the delayed messages from runTipAction; each message's what equals the tip type.
	 */
	Handler delayHandler = new AutoStartTipHandler(this);
	
	public static void start(Context context,int type){
		Intent intent = new Intent(context, ETAutoStartTip.class);
		intent.putExtra("type", type);
		// Starting an activity from a context that is not an activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	public static void startWithDirectSet(Context context,int type){
		Intent intent = new Intent(context, ETAutoStartTip.class);
		intent.putExtra("type", type);
		intent.putExtra("directGoSet", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
	    finish();
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.action:
			runTipAction();
			break;
		default:
			break;
		}
		// Any click closes the screen, but only the action button opens settings first.
		finish();
	}

	// Opens the settings page for the tip type and posts a delayed message with the same type.
	private void runTipAction() {
		// The default 0 matches no case, so without the extra nothing opens and no message is
		// posted.
		int type = getIntent().getIntExtra("type", 0);
		switch(type){
		case 20:
			DeviceUtil.openAutoStartSettings(getApplicationContext());
			// The delay differs by type: 300 ms for 20, 101 and 102, 100 ms for 21 and 22, 200 ms
			// for 23.
			delayHandler.sendEmptyMessageDelayed(20, 300);
			break;
		case 21:
			DeviceUtil.openAutoStartManager(getApplicationContext());
			delayHandler.sendEmptyMessageDelayed(21, 100);
			break;
		case 22:
			DeviceUtil.openStartupManager(getApplicationContext());
			delayHandler.sendEmptyMessageDelayed(22, 100);
			break;
		case 23:
			DeviceUtil.openPermissionManager(getApplicationContext());
			delayHandler.sendEmptyMessageDelayed(23, 200);
			break;
		case 101:
			DeviceUtil.openNotificationAccessSettings(getApplicationContext());
			delayHandler.sendEmptyMessageDelayed(101, 300);
			break;
		case 102:
			DeviceUtil.openAccessibilitySettings(getApplicationContext());
			delayHandler.sendEmptyMessageDelayed(102, 300);
			break;
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.et_auto_start;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The direct path never sets a content view and finishes right after starting the settings
		// page.
		if(getIntent().getBooleanExtra("directGoSet", false)){
			runTipAction();
			this.finish();
		}else{
			setContentView(R.layout.et_auto_start);

			tipText = (TextView) findViewById(R.id.tip);
			actionButton = (TextView) findViewById(R.id.action);
			
			tipText.setOnClickListener(this);
			actionButton.setOnClickListener(this);
			
		}
	}
}
