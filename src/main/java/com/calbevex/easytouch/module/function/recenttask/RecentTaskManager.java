/*
 * Keeps a single RecentTaskWindow reference in a static field. show first dismisses any existing
 * window, then builds a new one on the application context. The field is cleared when the window
 * reports onHide.
 */
package com.calbevex.easytouch.module.function.recenttask;

import android.content.Context;

/**
 * Opens the recent tasks window; only one window exists at a time.
 */
public final class RecentTaskManager {
    private static RecentTaskWindow window;

    public static void show(Context context) {
        if (window != null) {
            window.dismiss(false);
        }
        window = new RecentTaskWindow(context.getApplicationContext());
        window.listener = new RecentTaskWindow.Listener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
                window = null;
            }
        };
        window.show(true);
    }

    public static void showRecentTasks(Context context) {
        show(context);
    }
}
