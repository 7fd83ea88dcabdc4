/*
 * Binds and unbinds the four child view fields of SelectPanelView for ButterKnife. The constructor
 * looks up each view by id in the source view and casts it to the field's type. unbind clears
 * those fields and the stored target so the views are no longer referenced.
 */
package com.calbevex.easytouch.module.common.selectpanel.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.view.common.LoadingView;

public class SelectPanelView_ViewBinding<T extends SelectPanelView> implements Unbinder {
    protected T target;

    /**
     * Bind
     *
     * @param boundTarget    SelectPanelView
     * @param source    View
     */
    @UiThread
    public SelectPanelView_ViewBinding(T boundTarget, View source) {
        this.target = boundTarget;
        // findRequiredViewAsType throws when the id is missing or the view has the wrong type,
        // naming the field in the message, so a layout mismatch fails at bind time rather than as
        // a later null dereference.
        boundTarget.recyclerView = Utils.findRequiredViewAsType(source, R.id.soft_list, "field 'recyclerView'", RecyclerView.class);
        boundTarget.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
        boundTarget.emptyHintView = Utils.findRequiredViewAsType(source, R.id.empty_hint, "field 'emptyHintView'", TextView.class);
        boundTarget.requestPermissionBtn = Utils.findRequiredViewAsType(source, R.id.request_permission_btn, "field 'requestPermissionBtn'", Button.class);
    }

    /**
     * Unbind
     */
    @Override
    public void unbind() {
        SelectPanelView boundTarget = this.target;
        // A second unbind finds target already null and throws, so each binding object can be
        // unbound at most once.
        if (boundTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared before the fields, which marks the binding as used even though the
            // field resets follow.
            this.target = null;
            boundTarget.recyclerView = null;
            boundTarget.loadingView = null;
            boundTarget.emptyHintView = null;
            boundTarget.requestPermissionBtn = null;
        }
    }
}
