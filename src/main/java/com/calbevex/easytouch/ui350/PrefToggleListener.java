package com.calbevex.easytouch.ui350;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.calbevex.easytouch.base.baseclass.DefaultSubscriber;
import com.calbevex.easytouch.module.action.PanelSetting;
import com.calbevex.easytouch.module.main.loader.MainLoaders;

/**
 * A settings row that flips its checkbox and stores the new state as one of the service's
 * settings, as the advanced settings screen does, then tells the service of the change.
 */
class PrefToggleListener implements View.OnClickListener {
    final CheckBox checkBox;
    private final PanelSetting setting;
    private final boolean inverted;

    /** inverted: the service keeps the opposite of what the row shows. */
    PrefToggleListener(CheckBox checkBox, PanelSetting setting, boolean inverted) {
        this.checkBox = checkBox;
        this.setting = setting;
        this.inverted = inverted;
    }

    @Override
    public void onClick(View v) {
        boolean enabled = !checkBox.isChecked();
        checkBox.setChecked(enabled);
        final Context context = v.getContext().getApplicationContext();
        new MainLoaders.SettingLoader().execute(new DefaultSubscriber<Void>() {
            @Override
            public void onComplete() {
                Intent intent = new Intent("com.calbevex.easytouch.ACTION_SETTING_CHANGED");
                intent.putExtra("tag_changed_setting_type", setting.ordinal());
                context.sendBroadcast(intent);
            }
        }, new MainLoaders.SettingLoader.SettingArgs(setting, enabled != inverted));
    }
}
