/*
 * Connects InitSettingView's five @BindView fields to views in its inflated layout, and clears
 * them again on unbind. The constructor looks up each id under source and casts the view to the
 * field's type. Utils.findRequiredViewAsType fails with an exception naming the field when a view
 * is missing or has another type. unbind nulls the fields and its own target reference, so a
 * second unbind throws IllegalStateException.
 */
package com.calbevex.easytouch.module.guide.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;

public class InitSettingView_ViewBinding<T extends InitSettingView> implements Unbinder {
    protected T target;

    /**
     * InitSettingView calls ButterKnife.bind(this, this), so target and source are the same view
     * here.
     */
    @UiThread
    public InitSettingView_ViewBinding(T target, View source) {
        this.target = target;

        target.floatWindowItemView = Utils.findRequiredViewAsType(source, R.id.float_window_view, "field 'floatWindowItemView'", LinearItemView.class);
        target.autoStartItemView = Utils.findRequiredViewAsType(source, R.id.autostart_view, "field 'autoStartItemView'", LinearItemView.class);
        target.whitelistItemView = Utils.findRequiredViewAsType(source, R.id.whitelist_view, "field 'whitelistItemView'", LinearItemView.class);
        target.getstureView = Utils.findRequiredViewAsType(source, R.id.getsture_view, "field 'getstureView'", ImageView.class);
        target.systemSettingHintView = Utils.findRequiredViewAsType(source, R.id.setting_hint_2_desc, "field 'systemSettingHintView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.floatWindowItemView = null;
        target.autoStartItemView = null;
        target.whitelistItemView = null;
        target.getstureView = null;
        target.systemSettingHintView = null;

        this.target = null;
    }
}
