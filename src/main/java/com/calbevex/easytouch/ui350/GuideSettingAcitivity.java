/*
 * Shows the settings menu as a guide step. The gesture, floating-button and appearance rows open
 * their own setting screens, the add-apps row opens the notification-setting dialog and reports an
 * event, and back or the bottom bar return to ClientMainActivity. With from_where 1 it sets
 * GuideState.showing, takes the shared GuideHelper overlay and watches the gesture row's layout
 * through SettingLayoutListener; showGuide and showGuideEnd drive the overlay on that row. The
 * close receiver is registered in onCreate and onRestart and unregistered in onStop.
 */
package com.calbevex.easytouch.ui350;

import com.calbevex.easytouch.module.main.view.activity.ClientMainActivity;
import com.calbevex.easytouch.module.main.view.activity.GestureSettingActivity;
import com.calbevex.easytouch.module.main.view.activity.AdvanceSettingActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.stats.agent.StatsAgent;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.function.accessibility.view.GuideNotificationSettingDialog;
import com.calbevex.easytouch.panel.GuideHelper;
import com.calbevex.easytouch.ui.SuiCustomBottomBar;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class GuideSettingAcitivity extends BaseActivity implements View.OnClickListener{
 
	private LinearLayout settingsLayout;
	private RelativeLayout generalLayout;
	private LinearLayout advancedLayout;
	private SuiCustomBottomBar bottomBar;
	private int fromWhere=0;
	/**
	 * The gesture row, which the guide points at and highlights.
	 */
	LinearLayout guideTarget;
	private GuideHelper guideOverlay;
	Handler handler = new Handler();
	BroadcastReceiver closeReceiver = new SettingCloseReceiver(this);
	/**
	 * Points the overlay at the horizontal centre of the gesture row, a third of the way down: a
	 * row at (40, 500) sized 600 by 150 gives (340, 550). Needs the row laid out and guideOverlay
	 * set, which happens only with from_where 1.
	 */
	public final void showGuide() {
		int[] imgLocation = new int[2];
		guideTarget.getLocationInWindow(imgLocation);
		int imgX = imgLocation[0], imgY = imgLocation[1];
		int imgWidth = guideTarget.getWidth();
		int imgHeight = guideTarget.getHeight();
		int mX = imgX + imgWidth / 2;
		int mY = imgY + imgHeight / 3;
		SettingGuideCallback callback = new SettingGuideCallback(this);
		this.guideOverlay.show(this, this.guideTarget, mX, mY, true, 1500,callback);

	}
	/**
	 * Highlights the row, broadcasts the gesture-guide end action and runs SettingDelayRunnable
	 * one second later.
	 */
	public final void showGuideEnd(){
		guideTarget.setBackgroundResource(R.drawable.guide_focus_toast_bg);
	    guideTarget.invalidate();	
		sendBroadcast(new Intent("com.calbevex.easytouch.guide.guesture.select.show.end"));
		handler.postDelayed(new SettingDelayRunnable(this),1000);
	}

	@Override
	public void finish() {
		super.finish();
		// Set after super.finish so the slide transition applies to this exit.
		this.overridePendingTransition(R.anim.slide_out_up,R.anim.slide_up_out);
	}

	@Override
	public void onBackPressed() {
		// Back starts ClientMainActivity explicitly before closing, rather than only popping this
		// screen.
		startActivity(new Intent(this,ClientMainActivity.class));
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_gesture:
			startActivity(new Intent(this,GestureSettingActivity.class));
			overridePendingTransition(R.anim.slide_out_up,
					R.anim.slide_up_out);
			break;
		case R.id.floating_button_layout:
			startActivity(new Intent(this,GeneralSettingActivity.class));
			overridePendingTransition(R.anim.slide_out_up,
					R.anim.slide_up_out);
			break;
			
		case R.id.appearance_layout:
			startActivity(new Intent(this,AdvanceSettingActivity.class));
			overridePendingTransition(R.anim.slide_out_up,
					R.anim.slide_up_out);
			break;
			
		// Both the bottom bar and its back button go to the main screen and close this one.
		case R.id.BTN_bottom_back:
		case R.id.Bottom_bar:
			startActivity(new Intent(this, ClientMainActivity.class));
			this.finish();
			  break;
		case R.id.action_add_apps:   		 
			// Opens the dialog in request mode, then reports notice_setting with type main to
			// MobclickAgent, StatsAgent and Adjust.
			GuideNotificationSettingDialog.createDialog(this, GuideNotificationSettingDialog.TYPE_REQUEST).show();
			// anlaysis
			HashMap<String,String> map=new HashMap<String,String>();
	    	map.put("type","main");
	    	MobclickAgent.onEvent(this.getApplicationContext(), "notice_setting",map);
	    	StatsAgent.onEvent(
	    		      this.getApplicationContext(), "notice_setting", "main");
	    	     AdjustEvent event = new AdjustEvent("hfw7mc");
	    	    	     event.a("type", "main");
	    	    	     Adjust.a().a(event);
			break;
		}

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.guide_settings_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_settings_activity);
		overridePendingTransition(R.anim.slide_out_up,
				R.anim.slide_up_out);
		fromWhere=this.getIntent().getIntExtra("from_where", 0);
	    guideTarget= (LinearLayout) findViewById(R.id.action_gesture);
	    settingsLayout = (LinearLayout) findViewById(R.id.action_add_apps);
		generalLayout = (RelativeLayout) findViewById(R.id.floating_button_layout);
		advancedLayout = (LinearLayout) findViewById(R.id.appearance_layout);
		bottomBar = (SuiCustomBottomBar) findViewById(R.id.ci_crack_bottom_bar);
		bottomBar.setTitle(R.string.guide_setting_title);

		guideTarget.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);		
		generalLayout.setOnClickListener(this);
		advancedLayout.setOnClickListener(this);
		bottomBar.setListener(this);
		
		// Here the guide mode is 1, whereas the main panel screen uses 2.
		if(fromWhere==1){
			GuideState.showing=true;
			IntentFilter filter=new IntentFilter();
			filter.addAction("com.calbevex.easytouch.guide.activity.close");
			registerReceiver(this.closeReceiver,filter);
			this.guideOverlay = GuideHelper.getInstance();
			ViewTreeObserver observer = this.guideTarget.getViewTreeObserver();
			observer.addOnGlobalLayoutListener(new SettingLayoutListener(this));
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(fromWhere==1){
			// Reports this guide step as done, removes the overlay and clears the shared flag.
			sendBroadcast(new Intent("com.calbevex.easytouch.guide.setting.complete"));
			this.guideOverlay.dismiss();
			GuideState.showing=false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-registers the receiver that onStop removed, so a screen that comes back keeps
		// listening for the close action.
		if(fromWhere==1){
			IntentFilter filter=new IntentFilter();
			filter.addAction("com.calbevex.easytouch.guide.activity.close");
			registerReceiver(this.closeReceiver,filter);
		}
	}

	@Override
	protected void onStop() {
		if(fromWhere==1){
			// Catches the error thrown when the receiver is not registered; unregistering runs
			// before super.onStop.
			try {
				unregisterReceiver(closeReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onStop();
	}
}
