/*
 * Binds PanelItemView's annotated fields by resource id when constructed, using ButterKnife's
 * required lookup, which throws if a view is missing or has another type. unbind clears every
 * bound field and the target reference, so a second unbind throws IllegalStateException.
 */
package com.calbevex.easytouch.module.service.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;

public class PanelItemView_ViewBinding<T extends PanelItemView> implements Unbinder {
    protected T target;

    @UiThread
    public PanelItemView_ViewBinding(T target, View source) {
        this.target = target;
        target.deleteImg = Utils.findRequiredViewAsType(source, R.id.delete_img, "field 'deleteImg'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleView'", TextView.class);
        target.descView = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descView'", TextView.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.ad_tv, "field 'adView'", ImageView.class);
        target.iconView = Utils.findRequiredViewAsType(source, R.id.icon_img, "field 'iconView'", OutlineImageView.class);
        target.redHintView = Utils.findRequiredViewAsType(source, R.id.red_point_img, "field 'redHintView'", ImageView.class);
        target.iconContainer = Utils.findRequiredViewAsType(source, R.id.icon_container, "field 'iconContainer'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target being null marks bindings already cleared; repeated unbinding is rejected
        // rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.deleteImg = null;
        target.titleView = null;
        target.descView = null;
        target.adView = null;
        target.iconView = null;
        target.redHintView = null;
        target.iconContainer = null;

        this.target = null;
    }
}
