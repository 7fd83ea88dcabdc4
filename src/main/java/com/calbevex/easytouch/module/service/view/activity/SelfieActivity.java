/*
 * Supplies the base activity with the selfie layout resource and adds no other behaviour.
 */
package com.calbevex.easytouch.module.service.view.activity;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.BaseActivity;

public class SelfieActivity extends BaseActivity {
    @Override
    protected final int getLayoutResId() {
        return R.layout.selfie_activity_layout;
    }
}
