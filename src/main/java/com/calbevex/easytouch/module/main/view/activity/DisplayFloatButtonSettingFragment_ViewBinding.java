/*
 * ButterKnife binding for DisplayFloatButtonSettingFragment. The constructor finds five required
 * views in source by id and assigns them to the fragment's fields: the preview ImageView, two
 * AppCompatSeekBars and two TextViews for their values. unbind nulls those fields and the target,
 * and calling it a second time throws IllegalStateException instead of clearing again.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;

public class DisplayFloatButtonSettingFragment_ViewBinding<T extends DisplayFloatButtonSettingFragment> implements Unbinder {
    protected T target;

    @UiThread
    public DisplayFloatButtonSettingFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name when its id is absent from source or holds
        // a different view type.
        target.imgFloatButton = Utils.findRequiredViewAsType(source,
                R.id.img_float_button, "field 'imgFloatButton'", ImageView.class);
        target.sizeSeekBar = Utils.findRequiredViewAsType(source,
                R.id.float_btn_size_seek_bar, "field 'sizeSeekBar'", AppCompatSeekBar.class);
        target.sizeSeekValueView = Utils.findRequiredViewAsType(source,
                R.id.float_btn_size_value, "field 'sizeSeekValueView'", TextView.class);
        target.alphaSeekBar = Utils.findRequiredViewAsType(source,
                R.id.float_btn_alpha_seek_bar, "field 'alphaSeekBar'", AppCompatSeekBar.class);
        target.alphaSeekValueView = Utils.findRequiredViewAsType(source,
                R.id.float_btn_alpha_value, "field 'alphaSeekValueView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgFloatButton = null;
        target.sizeSeekBar = null;
        target.sizeSeekValueView = null;
        target.alphaSeekBar = null;
        target.alphaSeekValueView = null;

        this.target = null;
    }
}
