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
        return 2130903077;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setFinishOnTouchOutside exists only from API 11, and older releases keep the default
        // behaviour.
        if (Build.VERSION.SDK_INT >= 11){
           setFinishOnTouchOutside(true);
        }
        setContentView(2130903077);
    }
}
