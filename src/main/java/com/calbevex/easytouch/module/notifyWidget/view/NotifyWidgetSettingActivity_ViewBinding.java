/*
 * Binds the settings activity's views in ButterKnife style and releases them again. The
 * constructor finds each required view in source, casts it to the field's type and stores it in
 * the target. Each of the six slot views also gets a click listener that forwards to
 * target.onClick. Each slot view is kept in a field of its own so unbind can detach its listener
 * after the target's fields are cleared. unbind works once; a second call throws.
 */
package com.calbevex.easytouch.module.notifyWidget.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;

public class NotifyWidgetSettingActivity_ViewBinding<T extends NotifyWidgetSettingActivity> implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    protected T target;

    /**
     * Kept apart from the target's fields because unbind nulls those fields before it removes the
     * listeners.
     */
    private View shortcutView0;
    private View shortcutView1;
    private View shortcutView2;
    private View shortcutView3;
    private View shortcutView4;
    private View shortcutView5;

    @UiThread
    public NotifyWidgetSettingActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is of the wrong type; the string names the field
        // in that error message.
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.notify_widget_switcher, "field 'mSwitch'", LinearItemView.class);
        View view;
        // One lookup serves both the field and the click method, which is why the description
        // string names both.
        view = Utils.findRequiredView(source, R.id.shortcut_0, "field 'shortcut0' and method 'onClick'");
        target.shortcut0 = Utils.castView(view, R.id.shortcut_0, "field 'shortcut0'", NotifyWidgetItemView.class);
        shortcutView0 = view;
        // DebouncingOnClickListener drops clicks that follow another click too closely, so rapid
        // taps open the panel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Slots 1 to 5 repeat the slot 0 steps with their own ids, fields and listeners.
        view = Utils.findRequiredView(source, R.id.shortcut_1, "field 'shortcut1' and method 'onClick'");
        target.shortcut1 = Utils.castView(view, R.id.shortcut_1, "field 'shortcut1'", NotifyWidgetItemView.class);
        shortcutView1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.shortcut_2, "field 'shortcut2' and method 'onClick'");
        target.shortcut2 = Utils.castView(view, R.id.shortcut_2, "field 'shortcut2'", NotifyWidgetItemView.class);
        shortcutView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.shortcut_3, "field 'shortcut3' and method 'onClick'");
        target.shortcut3 = Utils.castView(view, R.id.shortcut_3, "field 'shortcut3'", NotifyWidgetItemView.class);
        shortcutView3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.shortcut_4, "field 'shortcut4' and method 'onClick'");
        target.shortcut4 = Utils.castView(view, R.id.shortcut_4, "field 'shortcut4'", NotifyWidgetItemView.class);
        shortcutView4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.shortcut_5, "field 'shortcut5' and method 'onClick'");
        target.shortcut5 = Utils.castView(view, R.id.shortcut_5, "field 'shortcut5'", NotifyWidgetItemView.class);
        shortcutView5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The container is bound as a field only and gets no listener.
        target.shortcutLayout = Utils.findRequiredViewAsType(source, R.id.shortcut_layout, "field 'shortcutLayout'", LinearLayout.class);
    }

    /**
     * Subclasses that override unbind must call this method.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // The null check makes unbind single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSwitch = null;
        target.shortcut0 = null;
        target.shortcut1 = null;
        target.shortcut2 = null;
        target.shortcut3 = null;
        target.shortcut4 = null;
        target.shortcut5 = null;
        target.shortcutLayout = null;

        // Removing the listeners drops the anonymous classes, which capture target, from the
        // views.
        shortcutView0.setOnClickListener(null);
        shortcutView0 = null;
        shortcutView1.setOnClickListener(null);
        shortcutView1 = null;
        shortcutView2.setOnClickListener(null);
        shortcutView2 = null;
        shortcutView3.setOnClickListener(null);
        shortcutView3 = null;
        shortcutView4.setOnClickListener(null);
        shortcutView4 = null;
        shortcutView5.setOnClickListener(null);
        shortcutView5 = null;

        this.target = null;
    }
}
