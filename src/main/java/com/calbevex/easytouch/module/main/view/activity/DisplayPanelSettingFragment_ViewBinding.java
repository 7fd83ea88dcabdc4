/*
 * ButterKnife binding for DisplayPanelSettingFragment. The constructor finds the five bound views
 * in the inflated layout by id, and a view that is missing or of the wrong type makes it throw.
 * unbind nulls those fields and clears the target, so a second call throws IllegalStateException.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;

public class DisplayPanelSettingFragment_ViewBinding<T extends DisplayPanelSettingFragment> implements Unbinder {
    protected T target;

    @UiThread
    public DisplayPanelSettingFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field in the description string, if the id is
        // absent from source or the view is not of the given class.
        target.alphaSeekBar = Utils.findRequiredViewAsType(source, R.id.panel_alpha_seek_bar, "field 'alphaSeekBar'", AppCompatSeekBar.class);
        target.alphaSeekValueView = Utils.findRequiredViewAsType(source, R.id.panel_alpha_value, "field 'alphaSeekValueView'", TextView.class);
        target.searchBarHintTextView = Utils.findRequiredViewAsType(source, R.id.tv_search_hint, "field 'searchBarHintTextView'", TextView.class);
        target.searchBarView = Utils.findRequiredView(source, R.id.search_container, "field 'searchBarView'");
        target.panelView = Utils.findRequiredView(source, R.id.panel_container, "field 'panelView'");
    }


    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.alphaSeekBar = null;
        target.alphaSeekValueView = null;
        target.searchBarHintTextView = null;
        target.searchBarView = null;
        target.panelView = null;

        // Clearing target is what makes a repeated unbind fail the check above.
        this.target = null;
    }
}
