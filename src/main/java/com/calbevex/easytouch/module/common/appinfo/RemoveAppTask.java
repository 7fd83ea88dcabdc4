/*
 * Runs for a removed package: it drops the package's entry from APP_CACHE and, only if one was
 * there, passes the removed AppInfo to each registered listener's onRemoved.
 */
package com.calbevex.easytouch.module.common.appinfo;

import com.calbevex.easytouch.module.compat.sdk.AppSource;

final class RemoveAppTask implements Runnable {

    private final AppInfoManager manager;

    private final String packageName;

    private final AppSource source;

    @Override
    public void run() {
        AppInfoManager manager = this.manager;
        String pkg = this.packageName;
        // remove from cache
        AppInfo aInfo;
        synchronized (AppInfoManager.APP_CACHE) {
            // remove returns the old entry, and that entry is what listeners receive.
            aInfo = AppInfoManager.APP_CACHE.remove(pkg);
        }
        // A package that was never cached, or was already removed, yields null and triggers no
        // callback, so a repeated removal notifies listeners only once.
        if (aInfo == null)
            return;
        // notify listeners
        synchronized (manager.listeners) {
            for (AppInfoListener<AppInfo> listener : manager.listeners) {
                listener.onRemoved(aInfo);
            }
        }
    };

    RemoveAppTask(AppInfoManager manager, String packageName, AppSource source) {
        this.manager = manager;
        this.packageName = packageName;
        this.source = source;
    }

}
