/*
 * Butter Knife binding that finds TipView's message and two button views in its own hierarchy,
 * assigns them to its fields, and clears them on unbind.
 */
package com.calbevex.easytouch.module.common.guildtip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;

public class TipView_ViewBinding<T extends TipView> implements Unbinder {
    protected T target;

    @UiThread
    public TipView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or is not a TextView, so the inflated layout
        // must hold all three.
        target.messageView = Utils.findRequiredViewAsType(source, R.id.messageView, "field 'messageView'", TextView.class);
        target.mIknow = Utils.findRequiredViewAsType(source, R.id.iknow, "field 'mIknow'", TextView.class);
        target.tvFeedBack = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'tvFeedBack'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails fast instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.messageView = null;
        target.mIknow = null;
        target.tvFeedBack = null;

        this.target = null;
    }
}
