/*
 * Binds and clears the four views that MyThemeFragment marks with @BindView. The constructor,
 * reached through ButterKnife.bind in onCreateView, looks up each id in the inflated layout and
 * fails if a view is missing or has another type. unbind nulls the same fields and the stored
 * target.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.view.common.LoadingView;

public class MyThemeFragment_ViewBinding<T extends MyThemeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MyThemeFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.theme_list, "field 'recyclerView'", RecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
        target.emptyHintView = Utils.findRequiredViewAsType(source, R.id.empty_hint, "field 'emptyHintView'", TextView.class);
        target.requestPermissionBtn = Utils.findRequiredViewAsType(source, R.id.request_permission_btn, "field 'requestPermissionBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, so each binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.loadingView = null;
        target.emptyHintView = null;
        target.requestPermissionBtn = null;

        this.target = null;
    }
}
