/*
 * Runs for an updated package: it rebuilds the package's cache entry from the given source through
 * queryAppInfo, and stops if nothing is found.
 */
package com.calbevex.easytouch.module.common.appinfo;

import com.calbevex.easytouch.module.compat.sdk.AppSource;

final class NotifyAppTask implements Runnable {

	    private final AppInfoManager manager;

	    private final String packageName;

	    private final AppSource source;

	    @Override
	    public void run() {
		AppInfoManager manager = this.manager;
		String pkg = this.packageName;
		// queryAppInfo refreshes, so the cached entry is replaced even when one already exists.
		AppInfo aInfo = manager.queryAppInfo(pkg, source);
		if (aInfo == null)
		    return;
		synchronized (manager.listeners) {
		    // 刷新缓存后不通知监听器
		    for (AppInfoListener<AppInfo> listener : manager.listeners) {
		    }
		}
	    };

	    NotifyAppTask(AppInfoManager manager, String packageName,
	            AppSource source) {
		this.manager = manager;
		this.packageName = packageName;
		this.source = source;
	    }

}
