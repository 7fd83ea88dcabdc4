/*
 * Activity that shows the explain-notification-none layout and, from API 11 on, closes when the
 * user touches outside its window.
 */
package com.calbevex.easytouch;

import android.os.Build;
import android.os.Bundle;

import com.calbevex.easytouch.base.baseclass.BaseActivity;

public class ExplainNotificationNoneActivity extends BaseActivity {
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.explain_notification_none_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setFinishOnTouchOutside only exists from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= 11){
           setFinishOnTouchOutside(true);
        }
        setContentView(R.layout.explain_notification_none_layout);
    }
}
