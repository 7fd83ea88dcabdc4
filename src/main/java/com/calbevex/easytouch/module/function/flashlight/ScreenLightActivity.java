/*
 * Screen light activity that raises its window to full brightness while shown and puts back the
 * previous window value on destroy. It finishes itself as soon as it is paused, and while resumed
 * it listens for the ExitApp broadcast through a receiver created with it.
 */
package com.calbevex.easytouch.module.function.flashlight;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import android.app.Activity;

import com.calbevex.easytouch.R;

public class ScreenLightActivity extends Activity {
	protected BroadcastReceiver exitReceiver = new ScreenLightCloseReceiver(ScreenLightActivity.this);

	private float savedBrightness;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_light_activity_layout);
        android.view.WindowManager.LayoutParams winParams = getWindow().getAttributes();
        // The old window value is saved before forcing 1.0, the maximum, so onDestroy can restore
        // it.
        savedBrightness = winParams.screenBrightness;
        winParams.screenBrightness = 1.0F;
        getWindow().setAttributes(winParams);

	}
	  
	@Override
	protected void onDestroy() { 
	    super.onDestroy();
	    // Because onPause always finishes the activity, the single registration made in onResume
	    // stays in place until this point.
	    unregisterReceiver(exitReceiver);
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        winParams.screenBrightness = savedBrightness;
        getWindow().setAttributes(winParams);
	} 
	
	@Override
	protected void onPause() { 
	    super.onPause(); 
	    finish();
	} 
	
	@Override
	protected void onResume() {
	    super.onResume();
	    IntentFilter filter = new IntentFilter(); 
	    filter.addAction("ExitApp"); 
	    registerReceiver(exitReceiver, filter);
	}

}
