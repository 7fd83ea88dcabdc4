/*
 * ButterKnife binding for ClientMainActivity. The constructor finds four required LinearItemView
 * views in source by id and assigns them to the target's package-visible fields. unbind clears
 * those fields and the target, and a second unbind throws IllegalStateException.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;

public class ClientMainActivity_ViewBinding<T extends ClientMainActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ClientMainActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the quoted field, when the id is missing or the
        // view has another type.
        target.etEnableSwitcher = Utils.findRequiredViewAsType(source,
                R.id.rl_assistant_touch_enable, "field 'etEnableSwitcher'", LinearItemView.class);
        target.initialSettingView = Utils.findRequiredViewAsType(source,
                R.id.rl_activity_setting_initial, "field 'initialSettingView'", LinearItemView.class);
        target.themeShopView = Utils.findRequiredViewAsType(source,
                R.id.rl_activity_themeshop_title, "field 'themeShopView'", LinearItemView.class);
        target.addShortcutView = Utils.findRequiredViewAsType(source,
                R.id.rl_add_shortcut, "field 'addShortcutView'", LinearItemView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etEnableSwitcher = null;
        target.initialSettingView = null;
        target.themeShopView = null;
        target.addShortcutView = null;

        this.target = null;
    }
}
