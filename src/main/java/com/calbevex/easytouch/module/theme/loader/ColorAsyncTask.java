/*
 * Resolves a themed drawable for one resource id as a Runnable that ThemeRequest.load queues when
 * the request names a theme package. The drawable is built for that package and size, and the
 * result, possibly null, goes to the callback through TaskRunner target 0.
 */
package com.calbevex.easytouch.module.theme.loader;

import android.graphics.drawable.Drawable;

import com.calbevex.easytouch.module.common.others.TaskRunner;

final class ColorAsyncTask implements Runnable {

    private final ThemeLoader2 loader;
    private final String resourceId;
    private final String packageName;
    private final int width;
    private final int height;
    private final ThemeRequest.DrawableCallback callback;

    @Override
    public final void run() {
        ThemeLoader2 l = loader;
        String rid = resourceId;
        String etp = packageName;
        int iw = width;
        int ih = height;
        ThemeRequest.DrawableCallback cb = callback;
        // iconConfigs.get may return null, in which case resolveDrawable falls back to the host
        // drawable named by rid.
        Drawable drawable = l.resolveDrawable(etp, l.iconConfigs.get(rid), rid, iw, ih);
        TaskRunner.executeOn(0, () -> ThemeLoader2.deliverDrawable(cb, drawable));
    }

    ColorAsyncTask(ThemeLoader2 loader, String resourceId, String packageName, int width, int height, ThemeRequest.DrawableCallback callback) {
        this.loader = loader;
        this.resourceId = resourceId;
        this.packageName = packageName;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }
}
