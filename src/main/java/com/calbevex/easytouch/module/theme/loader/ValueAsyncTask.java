/*
 * Resolves a color value for a key in the loader's current theme, substitutes the caller's default
 * when the result is null, and hands the value to the callback through TaskRunner target 0;
 * getValue queues this task on a cache miss.
 */
package com.calbevex.easytouch.module.theme.loader;

import com.calbevex.easytouch.module.common.others.TaskRunner;

final class ValueAsyncTask implements Runnable {

    private final ThemeLoader2 loader;
    private final String key;
    private final Object defaultValue;
    private final ThemeLoader2.ValueCallback callback;

    @Override
    public final void run() {
        ThemeLoader2 l = loader;
        String k = key;
        Object defVal = defaultValue;
        ThemeLoader2.ValueCallback cb = callback;
        Object resolved = l.resolveColor(l.themePackage, k);
        Object value = resolved != null ? resolved : defVal;
        TaskRunner.executeOn(0, () -> ThemeLoader2.deliverValue(cb, value));
    }

    ValueAsyncTask(ThemeLoader2 loader, String key, Object defaultValue, ThemeLoader2.ValueCallback callback) {
        this.loader = loader;
        this.key = key;
        this.defaultValue = defaultValue;
        this.callback = callback;
    }
}
