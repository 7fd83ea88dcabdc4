/*
 * Receives external broadcasts to apply or uninstall a theme and turns each one into an
 * ApplyThemeTask run through TaskRunner. Intents with no action, an unknown action or missing
 * extras are ignored.
 */
package com.calbevex.easytouch.module.main.view.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader;

/**
 * 外部广播处理类
 */
public class ClientMainReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if ("com.calbevex.easytouch.ACTION_APPLY_THEME".equals(action)) { // 应用主题
            String pkg = intent.getStringExtra("tag_theme_package");
            Uri uri = intent.getParcelableExtra("tag_apply_theme_file");
            // Both the package and the theme file Uri are required, and applying shows the float
            // panel afterwards.
            if (!TextUtils.isEmpty(pkg) && uri != null) {
                applyThemeAsync(context, pkg, uri, true);
            }
        } else if ("com.calbevex.easytouch.ACTION_UNINSTALL_THEME".equals(action)) { // 卸载主题
            String pkg = intent.getStringExtra("tag_theme_package");
            if (!TextUtils.isEmpty(pkg)) {
                // After deleting the theme and dispatching event 37 with argument 2, the app's own
                // package is applied with a null Uri. ApplyThemeTask never copies for that
                // package, so the Uri is not read, and the panel is not shown.
                ThemeLoader.deleteTheme(pkg);
                EventDispatcher.getInstance().dispatch(37, Integer.valueOf(2), pkg);
                applyThemeAsync(context, context.getPackageName(), null, false);
            }
        }
    }

    /**
     * 启动异步任务应用主题
     */
    private void applyThemeAsync(Context context, String themePackage, Uri themeFile, boolean showPanel) {
        TaskRunner.execute(1, new ApplyThemeTask(this, context, themePackage, themeFile, showPanel));
    }
}
