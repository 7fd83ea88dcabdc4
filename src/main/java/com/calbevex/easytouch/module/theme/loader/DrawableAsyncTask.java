/*
 * Loads a drawable for the loader's current theme through loadDrawable, which caches it, then
 * hands it to the callback through TaskRunner target 0. ThemeRequest.load queues this task when
 * the request has no theme name and the weak cache missed.
 */
package com.calbevex.easytouch.module.theme.loader;

import android.graphics.drawable.Drawable;

import com.calbevex.easytouch.module.common.others.TaskRunner;

final class DrawableAsyncTask implements Runnable {

    private final ThemeLoader2 loader;
    private final String resourceId;
    private final int width;
    private final int height;
    private final ThemeRequest.DrawableCallback callback;

    @Override
    public final void run() {
        ThemeLoader2 l = loader;
        String rid = resourceId;
        int w = width;
        int h = height;
        ThemeRequest.DrawableCallback cb = callback;
        // themePackage is read when the task runs, not when it was queued.
        Drawable drawable = l.loadDrawable(rid, l.themePackage, w, h);
        TaskRunner.executeOn(0, () -> ThemeLoader2.deliverDrawableAsync(cb, drawable));
    }

    DrawableAsyncTask(ThemeLoader2 loader, String resourceId, int width, int height, ThemeRequest.DrawableCallback callback) {
        this.loader = loader;
        this.resourceId = resourceId;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }
}
