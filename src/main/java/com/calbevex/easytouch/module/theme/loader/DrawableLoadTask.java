/*
 * Callable that runs resolveDrawable with a fixed theme package, config and size, so loadDrawable
 * can wrap it in a FutureTask and block on its result.
 */
package com.calbevex.easytouch.module.theme.loader;

import java.util.concurrent.Callable;

final class DrawableLoadTask implements Callable {

    private final ThemeLoader2 loader;
    private final String resourceId;
    private final String packageName;
    private final ThemeResource res;
    private final int width;
    private final int height;

    @Override
    public final Object call() {
        ThemeLoader2 l = loader;
        String rid = resourceId;
        // The result may be null; loadDrawable then falls back to the host drawable named rid.
        return l.resolveDrawable(packageName, res, rid, width, height);
    }

    DrawableLoadTask(ThemeLoader2 loader, String resourceId, String packageName, ThemeResource res, int width, int height) {
        this.loader = loader;
        this.resourceId = resourceId;
        this.packageName = packageName;
        this.res = res;
        this.width = width;
        this.height = height;
    }
}
