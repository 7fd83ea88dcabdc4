/*
 * Resolves one color value with resolveColor and passes it, possibly null, to the value callback
 * through TaskRunner target 0.
 */
package com.calbevex.easytouch.module.theme.loader;

import com.calbevex.easytouch.module.common.others.TaskRunner;

final class ColorValueTask implements Runnable {

    private final ThemeLoader2 loader;
    private final String packageName;
    private final String resourceId;
    private final ThemeLoader2.ValueCallback callback;

    @Override
    public final void run() {
        ThemeLoader2 l = loader;
        String tp = packageName;
        String rid = resourceId;
        ThemeLoader2.ValueCallback cb = callback;
        Object result = l.resolveColor(tp, rid);
        TaskRunner.executeOn(0, () -> ThemeLoader2.deliverValueLater(cb, result));
    }

    /**
     * requestColor passes its targetColor as packageName and its originalColor as resourceId, so
     * the first is used as the theme package and the second as the color name.
     */
    ColorValueTask(ThemeLoader2 loader, String packageName, String resourceId, ThemeLoader2.ValueCallback callback) {
        this.loader = loader;
        this.packageName = packageName;
        this.resourceId = resourceId;
        this.callback = callback;
    }
}
