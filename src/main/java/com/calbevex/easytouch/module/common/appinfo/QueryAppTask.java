/*
 * Runs for a newly added package: it builds and caches the package's entry from the given source,
 * then passes the new AppInfo to each registered listener's onAdded on the TaskRunner thread.
 */
package com.calbevex.easytouch.module.common.appinfo;

import com.calbevex.easytouch.module.compat.sdk.AppSource;

final class QueryAppTask implements Runnable {

    private final AppInfoManager manager;

    private final String packageName;

    // 应用来源
    private final AppSource source;

    @Override
    public void run() {
        AppInfoManager manager = this.manager;
        String pkg = this.packageName;
        AppInfo aInfo = manager.queryAppInfo(pkg, source);
        // If nothing was found or the query failed, the cache is unchanged and no listener is
        // told.
        if (aInfo == null)
            return;
        // Listeners run while the list is locked, so addListener and removeListener calls from
        // other threads wait until every listener returns.
        synchronized (manager.listeners) {
            // 通知添加
            for (AppInfoListener<AppInfo> listener : manager.listeners) {
                listener.onAdded(aInfo);
            }
        }
    };

    QueryAppTask(AppInfoManager manager, String packageName,
            AppSource source) {
        this.manager = manager;
        this.packageName = packageName;
        this.source = source;
    }

}
