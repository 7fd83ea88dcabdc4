/*
 * Fills AdvanceSettingActivity's twelve @BindView fields, the scroll view and eleven
 * LinearItemView rows, from a root view, and clears them again in unbind. It covers only the main
 * list: the screenshot sub-page rows sit inside a ViewStub and are looked up by hand in release,
 * since they are not in the view tree when binding runs.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;

public class AdvanceSettingActivity_ViewBinding<T extends AdvanceSettingActivity> implements Unbinder {
    /**
     * The activity whose fields were filled; unbind sets it to null and uses that null to detect a
     * repeated call.
     */
    protected T target;

    @UiThread
    public AdvanceSettingActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException naming the quoted field if the id is absent
        // under source or the view has another type, so every one of these ids must exist in the
        // activity layout when bind runs.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'",
            ScrollView.class);
        target.notificationSettingView = Utils.findRequiredViewAsType(source, R.id.lay_notification, "field 'notificationSettingView'",
                LinearItemView.class);
        target.searchViewShowSwitcher = Utils.findRequiredViewAsType(source, R.id.rl_search_view_show, "field 'searchViewShowSwitcher'",
            LinearItemView.class);
        target.smartDisplacementSwitcher = Utils.findRequiredViewAsType(source, R.id.rl_smart_displacement, "field 'smartDisplacementSwitcher'",
                LinearItemView.class);
        target.showWhenScreenOffSwitcher = Utils.findRequiredViewAsType(source, R.id.rl_show_when_screen_off, "field 'showWhenScreenOffSwitcher'",
                LinearItemView.class);
        target.smartHideSwitcher = Utils.findRequiredViewAsType(source, R.id.rl_smart_hide, "field 'smartHideSwitcher'",
                LinearItemView.class);
        target.optionalPositionSwitcher = Utils.findRequiredViewAsType(source, R.id.rl_optional_position, "field 'optionalPositionSwitcher'",
                LinearItemView.class);
        target.vibrateSettingSwitcher = Utils.findRequiredViewAsType(source, R.id.lay_vibrate_setting, "field 'vibrateSettingSwitcher'",
            LinearItemView.class);
        target.animSettingSwitcher = Utils.findRequiredViewAsType(source, R.id.lay_anim_setting, "field 'animSettingSwitcher'",
            LinearItemView.class);
        target.fullscreenHideSwitcher = Utils.findRequiredViewAsType(source, R.id.lay_fullscreen_hide, "field 'fullscreenHideSwitcher'",
            LinearItemView.class);
        target.screenshotSettingView = Utils.findRequiredViewAsType(source, R.id.lay_screenshot_setting, "field 'screenshotSettingView'",
                LinearItemView.class);
        target.lockscreenSettingView = Utils.findRequiredViewAsType(source, R.id.lay_lockscreen_setting, "field 'lockscreenSettingView'",
                LinearItemView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, since the first call left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Dropping all twelve references means the activity no longer holds the view tree after
        // unbind; code that reads these fields afterwards gets null.
        target.scrollView = null;
        target.notificationSettingView = null;
        target.searchViewShowSwitcher = null;
        target.smartDisplacementSwitcher = null;
        target.showWhenScreenOffSwitcher = null;
        target.smartHideSwitcher = null;
        target.optionalPositionSwitcher = null;
        target.vibrateSettingSwitcher = null;
        target.animSettingSwitcher = null;
        target.fullscreenHideSwitcher = null;
        target.screenshotSettingView = null;
        target.lockscreenSettingView = null;

        this.target = null;
    }
}
