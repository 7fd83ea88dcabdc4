/*
 * Connects AboutUsActivity's nine @BindView fields to views found under a root view, and later
 * releases them. ButterKnife.bind constructs it, and unbind clears the same set of fields.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public AboutUsActivity_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType looks up the id under source and casts it, throwing
        // IllegalStateException that names the quoted field if the view is missing or of another
        // type, so a layout lacking any of these ids fails at bind time.
        target.emailItemView = Utils.findRequiredViewAsType(source, R.id.lay_us_email, "field 'emailItemView'",
                LinearItemView.class);
        target.officeItemView = Utils.findRequiredViewAsType(source, R.id.lay_webset, "field 'officeItemView'",
                LinearItemView.class);
        target.versionItemView = Utils.findRequiredViewAsType(source, R.id.lay_version, "field 'versionItemView'",
            LinearItemView.class);
        target.facebookItemView = Utils.findRequiredViewAsType(source, R.id.lay_facebook, "field 'facebookItemView'",
                LinearItemView.class);
        target.twitterItemView = Utils.findRequiredViewAsType(source, R.id.lay_twitter, "field 'twitterItemView'",
            LinearItemView.class);
        target.russiaItemView = Utils.findRequiredViewAsType(source, R.id.lay_russia_web, "field 'russiaItemView'",
                LinearItemView.class);
        target.privacyItemView = Utils.findRequiredViewAsType(source, R.id.lay_privacy_policy, "field 'privacyItemView'",
                LinearItemView.class);
        target.qqGroupItemView = Utils.findRequiredViewAsType(source, R.id.lay_qq_group, "field 'qqGroupItemView'",
                LinearItemView.class);
        target.weiboItemView = Utils.findRequiredViewAsType(source, R.id.lay_weibo, "field 'weiboItemView'",
                LinearItemView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than doing nothing, because the first call left target
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the activity's references to the view tree, so the views are no
        // longer reachable through the activity.
        target.emailItemView = null;
        target.officeItemView = null;
        target.versionItemView = null;
        target.facebookItemView = null;
        target.twitterItemView = null;
        target.russiaItemView = null;
        target.privacyItemView = null;
        target.qqGroupItemView = null;
        target.weiboItemView = null;

        this.target = null;
    }
}
