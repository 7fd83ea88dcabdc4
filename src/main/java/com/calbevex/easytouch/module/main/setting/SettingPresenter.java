/*
 * Keeps an in-memory SettingsState for the settings screen and binds each list item to a listener
 * that redraws it from that state. It also turns item actions into state changes. refresh loads a
 * snapshot and, when it differs, copies it in and redraws every bound item. setValue writes one
 * field, saves and broadcasts only a real change, and then redraws that setting's item. Items must
 * be bound through bindItem before any redraw can reach them.
 */
package com.calbevex.easytouch.module.main.setting;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.DefaultSubscriber;
import com.calbevex.easytouch.module.action.PanelSetting;
import com.calbevex.easytouch.module.common.guildtip.SettingsNavigator;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;
import com.calbevex.easytouch.module.function.screenshot.ScreenshotFiles;
import com.calbevex.easytouch.module.main.loader.MainLoaders;
import com.calbevex.easytouch.module.main.model.entity.SettingsState;
import com.calbevex.easytouch.module.main.ui.MainViewContract;

public final class SettingPresenter implements MainViewContract.ItemActions {
    MainViewContract.ViewHost view;
    Context context;

    /**
     * Starts with Java defaults, false and 0, until refresh delivers a loaded snapshot; refresh
     * and setValue update this object in place.
     */
    SettingsState settings;

    /**
     * One listener per setting, sized for every PanelSetting value. Binding the same setting again
     * replaces the earlier listener, so only the latest item is redrawn.
     */
    private ArrayMap<PanelSetting, Listener> listeners;
    /**
     * loader supplies snapshots to refresh, while saver persists single values for setValue.
     */
    private MainLoaders.AdvanceSettingLoader loader;
    private MainLoaders.SettingLoader saver;

    public SettingPresenter(MainViewContract.ViewHost view) {
        this.view = view;
        this.context = view.getContext();

        this.settings = new SettingsState();
        this.listeners = new ArrayMap<>(PanelSetting.values().length);
        this.loader = new MainLoaders.AdvanceSettingLoader();
        this.saver = new MainLoaders.SettingLoader();
    }

    @Override
    public final void bindItem(PanelSetting setting, LinearItemView view) {
        // The redraw style depends on the setting. The eight plain switches show their value,
        // SCREENSHOT_SILENCE shows it inverted, and the four integer settings show formatValue
        // text. Any other setting, such as NOTIFICATION, gets no listener, and its item is never
        // redrawn here.
        Listener l = null;

        switch (setting) {
            case SEARCH_VIEW_SHOW:
            case SMART_DISPLACEMENT:
            case SHOW_WHEN_SCREEN_OFF:
            case SMART_HIDE:
            case OPTIONAL_POSITION:
            case VIBRATE_SETTING:
            case ANIM_SETTING:
            case FULLSCREEN_HIDE: {
                l = new ValueItemUpdater(this, view, setting);
                break;
            }

            case SCREENSHOT_SILENCE: {
                l = new InvertedItemUpdater(this, view, setting);
                break;
            }

            case SCREENSHOT_MODE:
            case SCREENSHOT_SAVE_DIR:
            case LOCKSCREEN_SETTING:
            case SCREENSHOT_DELAY: {
                l = new DescriptionItemUpdater(this, view, setting);
                break;
            }
        }

        if (l != null) {
            this.listeners.put(setting, l);
        }
    }

    @Override
    public final <T> String formatValue(PanelSetting setting, T value) {
        // Any setting outside the four cases below, including every boolean one, yields this empty
        // string.
        String desc = "";

        switch (setting) {
            case SCREENSHOT_MODE: {
                int mode = (int) value;
                // The value 2 picks the power+volume text and 1 picks the power+home text. Any
                // other value, 0 or negative included, picks the default text.
                int reStrRes = mode == 2
                        ? R.string.advance_screenshot_mode_power_volume
                        : mode == 1
                        ? R.string.advance_screenshot_mode_power_home
                        : R.string.advance_screenshot_mode_defaut;

                desc = context.getString(reStrRes);
                break;
            }

            case SCREENSHOT_SAVE_DIR: {
                int saveDir = (int) value;
                // Shows the absolute path of the directory that ScreenshotFiles resolves for the
                // stored index.
                desc = ScreenshotFiles.getScreenshotDir(context, saveDir).getAbsolutePath();
                break;
            }

            case LOCKSCREEN_SETTING: {
                // Only the value 1 selects the root title; every other value selects the normal
                // title.
                int reStrRes = (int) value == 1
                        ? R.string.lockscreen_mode_root_title
                        : R.string.lockscreen_mode_normal_title;

                desc = context.getString(reStrRes);
                break;
            }

            case SCREENSHOT_DELAY: {
                int delayDurationMs = (int) value;

                // Integer division truncates, so 3000 gives "3", 1500 gives "1" and 500 gives "0",
                // each followed directly by the seconds string.
                desc = delayDurationMs <= 0
                        ? context.getString(R.string.advance_screenshot_delay_no)
                        : String.valueOf(delayDurationMs / 1000) + context.getString(R.string.common_second);
                break;
            }
        }

        return desc;
    }

    @Override
    public final void reset(PanelSetting setting) {
        switch (setting) {
            case SEARCH_VIEW_SHOW:
            case SMART_DISPLACEMENT:
            case SMART_HIDE:
            case OPTIONAL_POSITION:
            case VIBRATE_SETTING:
            case ANIM_SETTING:
            case FULLSCREEN_HIDE:
            case SCREENSHOT_SILENCE: {
                // The flip goes through setValue, so the change is saved, broadcast and redrawn
                // like any other write.
                boolean value = !(Boolean) getValue(setting);
                setValue(setting, value);
                break;
            }
            case SHOW_WHEN_SCREEN_OFF: {
                // Without the overlay permission, guide the user to grant it first
                if (!PermissionHelper.hasPermissions(context, "SYSTEM_ALERT_WINDOW")) {
                    // Breaking here leaves the stored value unchanged, so the switch flips only on
                    // a later action made once the permission is held.
                    SettingsNavigator.openSettings(context, 9);
                    break;
                }

                boolean value = !(Boolean) getValue(setting);
                setValue(setting, value);
                break;
            }

            case SCREENSHOT_MODE:
            case SCREENSHOT_SAVE_DIR:
            case LOCKSCREEN_SETTING:
            case SCREENSHOT_DELAY: {
                view.applyMode(setting);
                break;
            }

            case SCRRENSHOT_SETTING: {
                // After release, every bound item is redrawn from the state held now.
                view.release();
                notifyListeners();
                break;
            }

            case NOTIFICATION: {
                view.resume();
                break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> T getValue(PanelSetting setting) {
        // The nine switches yield a Boolean and the four choices an Integer. Settings with no
        // field, such as NOTIFICATION, yield null, which a caller unboxing it turns into a
        // NullPointerException. Because the cast is unchecked, a wrong target type fails at the
        // caller rather than here.
        Object value = null;

        switch (setting) {
            case SEARCH_VIEW_SHOW:
                value = settings.searchViewShow;
                break;
            case SMART_DISPLACEMENT:
                value = settings.smartDisplacement;
                break;
            case SHOW_WHEN_SCREEN_OFF:
                value = settings.showWhenScreenOff;
                break;
            case SMART_HIDE:
                value = settings.smartHide;
                break;
            case OPTIONAL_POSITION:
                value = settings.optionalPosition;
                break;
            case VIBRATE_SETTING:
                value = settings.vibrateSetting;
                break;
            case ANIM_SETTING:
                value = settings.animSetting;
                break;
            case FULLSCREEN_HIDE:
                value = settings.fullscreenHide;
                break;

            case SCREENSHOT_SILENCE:
                value = settings.screenshotSilence;
                break;
            case SCREENSHOT_MODE:
                value = settings.screenshotMode;
                break;
            case SCREENSHOT_SAVE_DIR:
                value = settings.screenshotSaveDir;
                break;
            case LOCKSCREEN_SETTING:
                value = settings.lockscreenSetting;
                break;
            case SCREENSHOT_DELAY:
                value = settings.screenshotDelay;
                break;
        }

        return (T) value;
    }

    @Override
    public final void refresh() {
        loader.execute(new DefaultSubscriber<SettingsState>() {
            @Override
            public void onNext(SettingsState state) {
                // Ignores a null result, a destroyed view host, and a snapshot equal to the
                // current one, so only a real difference is copied and redrawn.
                if (state != null && !view.isDestroyed() && !settings.equals(state)) {
                    // refresh data
                    settings.searchViewShow = state.searchViewShow;
                    settings.smartDisplacement = state.smartDisplacement;
                    settings.showWhenScreenOff = state.showWhenScreenOff;
                    settings.smartHide = state.smartHide;
                    settings.optionalPosition = state.optionalPosition;
                    settings.vibrateSetting = state.vibrateSetting;
                    settings.animSetting = state.animSetting;
                    settings.fullscreenHide = state.fullscreenHide;

                    settings.screenshotSilence = state.screenshotSilence;
                    settings.screenshotSaveDir = state.screenshotSaveDir;
                    settings.screenshotMode = state.screenshotMode;
                    settings.screenshotDelay = state.screenshotDelay;
                    settings.lockscreenSetting = state.lockscreenSetting;

                    notifyListeners();
                }
            }
        }, null);

        // Runs whatever the loader delivers, so items are redrawn from the state held when execute
        // returns, even when the load yields nothing or the same state.
        notifyListeners();
    }

    @Override
    public final <T> void setValue(PanelSetting setting, T value) {
        // Becomes true only if the stored value actually changes. Writing the current value again
        // saves and broadcasts nothing, but the item is still redrawn below.
        boolean notify = false;

        switch (setting) {
            case SEARCH_VIEW_SHOW: {
                // The primitive casts need a Boolean for the switch settings and an Integer for
                // the integer settings; a null value throws on unboxing.
                notify = settings.searchViewShow != (boolean) value;
                settings.searchViewShow = (boolean) value;
                break;
            }
            case SMART_DISPLACEMENT: {
                notify = settings.smartDisplacement != (boolean) value;
                settings.smartDisplacement = (boolean) value;
                break;
            }
            case SHOW_WHEN_SCREEN_OFF: {
                notify = settings.showWhenScreenOff != (boolean) value;
                settings.showWhenScreenOff = (boolean) value;
                break;
            }
            case SMART_HIDE: {
                notify = settings.smartHide != (boolean) value;
                settings.smartHide = (boolean) value;
                break;
            }
            case OPTIONAL_POSITION: {
                notify = settings.optionalPosition != (boolean) value;
                settings.optionalPosition = (boolean) value;
                break;
            }
            case VIBRATE_SETTING: {
                notify = settings.vibrateSetting != (boolean) value;
                settings.vibrateSetting = (boolean) value;
                break;
            }
            case ANIM_SETTING: {
                notify = settings.animSetting != (boolean) value;
                settings.animSetting = (boolean) value;
                break;
            }
            case FULLSCREEN_HIDE: {
                notify = settings.fullscreenHide != (boolean) value;
                settings.fullscreenHide = (boolean) value;
                break;
            }

            case SCREENSHOT_SILENCE: {
                notify = settings.screenshotSilence != (boolean) value;
                settings.screenshotSilence = (boolean) value;
                break;
            }
            case SCREENSHOT_MODE: {
                notify = settings.screenshotMode != (int) value;
                settings.screenshotMode = (int) value;
                break;
            }
            case SCREENSHOT_SAVE_DIR: {
                notify = settings.screenshotSaveDir != (int) value;
                settings.screenshotSaveDir = (int) value;
                break;
            }
            case LOCKSCREEN_SETTING: {
                notify = settings.lockscreenSetting != (int) value;
                settings.lockscreenSetting = (int) value;
                break;
            }
            case SCREENSHOT_DELAY: {
                notify = settings.screenshotDelay != (int) value;
                settings.screenshotDelay = (int) value;
                break;
            }
        }

        // Persist a changed value and broadcast the change once it is saved
        if (notify) {
            saver.execute(new DefaultSubscriber<Void>() {
                @Override
                public void onComplete() {
                    Intent i = new Intent("com.calbevex.easytouch.ACTION_SETTING_CHANGED");
                    // Receivers identify the setting by its enum ordinal, so the first
                    // PanelSetting constant sends 0. Reordering the constants changes the numbers
                    // sent.
                    i.putExtra("tag_changed_setting_type", setting.ordinal());
                    context.sendBroadcast(i);
                }
            }, new MainLoaders.SettingLoader.SettingArgs(setting, value));
        }

        // Redraws only this setting's item, and does so whether or not the value changed.
        Listener l = this.listeners.get(setting);

        if (l != null) {
            l.update();
        }
    }

    /**
     * Redraws every bound item, each one rereading its own value from the presenter.
     */
    final void notifyListeners() {
        for (Listener l : listeners.values()) {
            l.update();
        }
    }

    /**
     * Implemented by ValueItemUpdater, InvertedItemUpdater and DescriptionItemUpdater. Each
     * rereads its value from the presenter instead of being handed it, so update takes no
     * arguments.
     */
    interface Listener {
        void update();
    }
}
