/*
 * Rebuilds the whole app cache. It empties APP_CACHE, asks AppListCompat for the activity list of
 * each source from AppSourceProvider, and builds one cache entry per package. Only after that does
 * it mark the manager loaded and release its latch, unblocking callers waiting in ensureLoaded.
 */
package com.calbevex.easytouch.module.common.appinfo;

import com.calbevex.easytouch.module.compat.sdk.ActivityEntry;
import com.calbevex.easytouch.module.compat.sdk.AppListCompat;
import com.calbevex.easytouch.module.compat.sdk.AppSource;
import com.calbevex.easytouch.module.compat.sdk.AppSourceProvider;

import java.util.List;

final class LoadAllAppsTask implements Runnable {

    private final AppInfoManager manager;


    @Override
    public void run() {
	AppInfoManager manager = this.manager;

	synchronized (AppInfoManager.APP_CACHE) {
		AppInfoManager.APP_CACHE.clear();
	}

	List<AppSource> sources = AppSourceProvider.getInstance(manager.context).getSources();

	// 遍历所有应用来源
	AppListCompat sdk = AppListCompat.getInstance(manager.context);
	for (AppSource source : sources) {
		// A null package name asks for the activities of every package in this source.
		List<ActivityEntry> appInfos = sdk.getActivityList(null, source);
	    // 跳过列表为空的情况
		if (appInfos == null || appInfos.isEmpty())
			continue;
		for (int i = 0; i < appInfos.size(); i++) {
		    ActivityEntry info = appInfos.get(i);
		    // build
		    AppInfoManager.buildAppInfo(info, false);
		}
	}
	;

	// 通知加载完毕
	manager.loaded.set(true);
	// loaded is set before the countdown, so callers arriving after this point skip the wait
	// entirely.
	manager.loadLatch.countDown();
    };

    LoadAllAppsTask(AppInfoManager manager) {
        this.manager = manager;
    }

}
