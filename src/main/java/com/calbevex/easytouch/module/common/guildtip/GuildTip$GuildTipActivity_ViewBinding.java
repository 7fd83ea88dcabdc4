/*
 * Butter Knife binding that finds the tip view in GuildTipActivity's layout, assigns it to the
 * target, and clears it again on unbind.
 */
package com.calbevex.easytouch.module.common.guildtip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;

public class GuildTip$GuildTipActivity_ViewBinding<T extends GuildTip.GuildTipActivity> implements Unbinder {
    protected T target;

    @UiThread
    public GuildTip$GuildTipActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the layout has no R.id.tipview or it is not a TipView, so the activity layout
        // must supply one.
        target.tipView = Utils.findRequiredViewAsType(source, R.id.tipview, "field 'tipView'", TipView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails fast instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tipView = null;

        this.target = null;
    }
}
