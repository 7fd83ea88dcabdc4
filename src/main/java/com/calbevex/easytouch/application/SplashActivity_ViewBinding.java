/*
 * ButterKnife binding that looks up the guide and init-setting views by id and stores them in the
 * activity's fields, then clears them on unbind.
 */
package com.calbevex.easytouch.application;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.guide.view.InitSettingView;
import com.calbevex.easytouch.module.guide.view.WelcomeGuideView;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SplashActivity_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted string names the field in that error.
        target.mGuideView = Utils.findRequiredViewAsType(source, R.id.guide, "field 'mGuideView'", WelcomeGuideView.class);
        target.mInitSettingView = Utils.findRequiredViewAsType(source, R.id.init_setting, "field 'mInitSettingView'", InitSettingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mGuideView = null;
        target.mInitSettingView = null;

        this.target = null;
    }
}
