/*
 * Shortcut entry point. Each time it resumes, it logs a "Desktop_ShotCut" analytics event, starts
 * EasyTouchService with the extra tag_show_float_panel set to true, marks starting as enabled in
 * AppSettings, and then finishes itself.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.analytics.sdk.Analytics;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.module.common.prefs.AppSettings;
import com.calbevex.easytouch.module.service.view.EasyTouchService;

public class StartETActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_et);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onEvent(ETApplication.getInstance(), "Desktop_ShotCut");
        Intent intent = new Intent(this, EasyTouchService.class);
        intent.putExtra("tag_show_float_panel", true);
        startService(intent);
        AppSettings.Holder.INSTANCE.setStartEasytouchEnabled(true);
        // Finishing inside onResume means the layout set in onCreate serves only as a momentary
        // host for starting the service.
        finish();
    }
}
