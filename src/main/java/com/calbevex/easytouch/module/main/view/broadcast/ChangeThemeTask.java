/*
 * Finishes a theme change after ApplyThemeTask has stored the file. It restarts EasyTouchService,
 * records the new current theme, reloads ThemeLoader2 and broadcasts a successful result.
 */
package com.calbevex.easytouch.module.main.view.broadcast;

import android.content.Context;
import android.content.Intent;

import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.service.view.EasyTouchService;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;

/**
 * 切换主题任务
 */
final class ChangeThemeTask implements Runnable {
    private final Context context;
    private final boolean showFloatPanel;
    private final String themePackage;

    ChangeThemeTask(Context context, boolean showFloatPanel, String themePackage) {
        this.context = context;
        this.showFloatPanel = showFloatPanel;
        this.themePackage = themePackage;
    }

    @Override
    public final void run() {
        Context ctx = this.context;
        boolean showPanel = this.showFloatPanel;
        String pkg = this.themePackage;
        // The service is stopped and then started again rather than only started, and the new
        // instance receives the show-float-panel flag as an extra. On the uninstall path that flag
        // is false.
        ctx.stopService(new Intent(ctx, EasyTouchService.class));
        Intent serviceIntent = new Intent(ctx, EasyTouchService.class);
        serviceIntent.putExtra("tag_show_float_panel", showPanel);
        ctx.startService(serviceIntent);
        // The package is stored before release() and init(), so the loader is reinitialised only
        // after the current theme already names the new package.
        ThemeUtils.setCurrentThemePackage(pkg);
        ThemeLoader2.getInstance(ctx).release();
        ThemeLoader2.getInstance(ctx).init();
        EventDispatcher.getInstance().dispatch(37, Integer.valueOf(1), pkg);
        // Mirrors the false result that ApplyThemeTask broadcasts on failure, with the same action
        // and extra key.
        Intent resultIntent = new Intent("com.calbevex.easytouch.ACTION_CHANGE_THEME");
        resultIntent.putExtra("tag_change_theme_result", true);
        ctx.sendBroadcast(resultIntent);
    }
}
