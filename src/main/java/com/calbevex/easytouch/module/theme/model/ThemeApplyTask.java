/*
 * Switches the active theme: it restarts the EasyTouchService through the owning helper's
 * application context, stores themeName as the current theme package, then releases and
 * re-initialises the ThemeLoader2 singleton. After that, the optional callback is told the theme
 * is ready one second later, and an event carrying the theme name is dispatched to listeners.
 */
package com.calbevex.easytouch.module.theme.model;

import android.content.Intent;

import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.service.view.EasyTouchService;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;

/**
 * 应用皮肤任务
 */
final class ThemeApplyTask implements Runnable {
    private final ThemeSwitchHelper owner;
    private final String themeName;
    private final ThemeDataModel.ThemeDataCallback callback;

    @Override
    public final void run() {
        ThemeSwitchHelper owner = this.owner;
        String themeName = this.themeName;
        com.calbevex.easytouch.module.theme.model.ThemeDataModel.ThemeDataCallback callback = this.callback;
        Intent stopFloatService = new Intent(owner.owner.appContext, EasyTouchService.class);
        owner.owner.appContext.stopService(stopFloatService);
        Intent startFloatService = new Intent(owner.owner.appContext, EasyTouchService.class);
        owner.owner.appContext.startService(startFloatService);
        ThemeUtils.setCurrentThemePackage(themeName);
        // The loader is released and re-initialised only after setCurrentThemePackage, so init()
        // runs with the new package already stored.
        ThemeLoader2.getInstance(owner.owner.appContext).release();
        ThemeLoader2.getInstance(owner.owner.appContext).init();
        // A null callback only skips the ready notification; the event dispatch below still runs
        // either way.
        if (callback != null) {
            TaskRunner.postDelayed(0, () -> {
                callback.onReady(themeName);
            }, 1000L);
        }
        EventDispatcher.getInstance().dispatch(37, 1, themeName);
    }

    ThemeApplyTask(ThemeSwitchHelper owner, String themeName, com.calbevex.easytouch.module.theme.model.ThemeDataModel.ThemeDataCallback callback) {
        this.owner = owner;
        this.themeName = themeName;
        this.callback = callback;
    }
}
