/*
 * Short-lived activity that applies the brightness stored in settings to its own window and then
 * finishes shortly after.
 */
package com.calbevex.easytouch;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.calbevex.easytouch.controller.SettingsHelper;

public class ScreenBrightUpdateActivity extends Activity{

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsHelper.initialize();
        //Get the current brightness first
        int brightness = SettingsHelper.getScreenBrightness(getApplicationContext());

        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // The stored value is on a 0 to 255 scale, while the window attribute takes 0 to 1, so 128
        // becomes about 0.5.
        winParams.screenBrightness = ((float)brightness)/255.0F;
        win.setAttributes(winParams);
        // finish after 10 mills seconds
        handler.postDelayed(new FinishActivityTask(this), 10);
    }
}
