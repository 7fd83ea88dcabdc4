/*
 * ButterKnife binding for InitialSettingActivity. The constructor requires the whitelist,
 * auto-start and battery rows to exist as LinearItemView and throws otherwise. unbind nulls the
 * three fields and clears the target.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;

public class InitialSettingActivity_ViewBinding<T extends InitialSettingActivity> implements Unbinder {
    protected T target;

    @UiThread
    public InitialSettingActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.whiteListItemview = Utils.findRequiredViewAsType(source, R.id.whitelist_view, "field 'whiteListItemview'", LinearItemView.class);
        target.autoStartItemview = Utils.findRequiredViewAsType(source, R.id.auto_start_view, "field 'autoStartItemview'", LinearItemView.class);
        target.batteryItemview = Utils.findRequiredViewAsType(source, R.id.battery_view, "field 'batteryItemview'", LinearItemView.class);
    }


    /**
     * Works only once: after target is cleared, a second call throws IllegalStateException.
     */
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.whiteListItemview = null;
        target.autoStartItemview = null;
        target.batteryItemview = null;

        this.target = null;
    }
}
