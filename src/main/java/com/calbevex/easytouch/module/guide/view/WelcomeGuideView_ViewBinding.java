/*
 * Connects WelcomeGuideView's four @BindView fields to views in its inflated layout, and clears
 * them on unbind. Each lookup fails with an exception naming the field if the view is missing or
 * has another type. After unbind the target reference is null, so a second unbind throws
 * IllegalStateException.
 */
package com.calbevex.easytouch.module.guide.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;

public class WelcomeGuideView_ViewBinding<T extends WelcomeGuideView> implements Unbinder {
    protected T target;

    @UiThread
    public WelcomeGuideView_ViewBinding(T target, View source) {
        this.target = target;

        // The WelcomeGuideView constructor calls setPageNums right after binding, so this field
        // must resolve here.
        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface, "field 'mSurfaceView'", DrawSurfaceView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", SpecificWidthLinearLayout.class);
        target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", TextView.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSurfaceView = null;
        target.mText = null;
        target.mNext = null;
        target.mIndicator = null;

        this.target = null;
    }
}
