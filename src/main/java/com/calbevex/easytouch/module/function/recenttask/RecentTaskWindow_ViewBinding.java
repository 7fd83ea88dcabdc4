/*
 * Binds RecentTaskWindow's annotated view fields from its inflated layout. ButterKnife.bind(this,
 * this) in the window's constructor finds this class by name and passes the window as both target
 * and source. Every lookup is required, so a missing id or a wrong view type throws
 * IllegalStateException naming the field. unbind clears every field and the target, and a second
 * call throws.
 */
package com.calbevex.easytouch.module.function.recenttask;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;

public class RecentTaskWindow_ViewBinding<T extends RecentTaskWindow> implements Unbinder {
    protected T target;

    @UiThread
    public RecentTaskWindow_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType also casts to the given class; if the element in the layout is
        // not a RecyclerView, it throws with the field name in the message.
        target.appRecyclerView = Utils.findRequiredViewAsType(source, R.id.gv_recent_task, "field 'appRecyclerView'",
                RecyclerView.class);
        // Plain View fields need only the lookup, with no type check.
        target.moreAppLeftView = Utils.findRequiredView(source, R.id.iv_task_left, "field 'moreAppLeftView'");
        target.moreAppRightView = Utils.findRequiredView(source, R.id.iv_task_right, "field 'moreAppRightView'");
        target.noContactPermissionHintView = Utils.findRequiredViewAsType(source, R.id.tv_no_contact, "field " +
                "'noContactPermissionHintView'", TextView.class);
        target.recentContactContainer = Utils.findRequiredViewAsType(source, R.id.recent_contact_container, "field " +
                "'recentContactContainer'", ViewGroup.class);
        target.contactRecyclerView = Utils.findRequiredViewAsType(source, R.id.gv_recent_contact, "field " +
                "'contactRecyclerView'", RecyclerView.class);
        target.moreContactLeftView = Utils.findRequiredView(source, R.id.iv_contact_left, "field " +
                "'moreContactLeftView'");
        target.moreContactRightView = Utils.findRequiredView(source, R.id.iv_contact_right, "field " +
                "'moreContactRightView'");
        target.contentView = Utils.findRequiredView(source, R.id.content_view, "field 'contentView'");
        target.noUsagePermissionHintView = Utils.findRequiredViewAsType(source, R.id.tv_no_recent, "field " +
                "'noUsagePermissionHintView'", TextView.class);
        target.recentAppContainer = Utils.findRequiredViewAsType(source, R.id.recent_app_container, "field " +
                "'recentAppContainer'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a second call fails rather than doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.appRecyclerView = null;
        target.moreAppLeftView = null;
        target.moreAppRightView = null;
        target.noContactPermissionHintView = null;
        target.recentContactContainer = null;
        target.contactRecyclerView = null;
        target.moreContactLeftView = null;
        target.moreContactRightView = null;
        target.contentView = null;
        target.noUsagePermissionHintView = null;
        target.recentAppContainer = null;
        this.target = null;
    }
}
