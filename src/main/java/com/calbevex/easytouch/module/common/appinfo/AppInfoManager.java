/*
 * Keeps a process-wide cache of installed apps keyed by package name, which callers can query and
 * watch for installs and removals. init runs at most once: it registers the manager as an
 * AppListCompat callback and submits LoadAllAppsTask, which fills the cache and then releases
 * loadLatch. Every query first goes through ensureLoaded, which blocks until that load ends. Later
 * add, remove and update callbacks go to TaskRunner as QueryAppTask, RemoveAppTask and
 * NotifyAppTask, which rebuild or drop one cache entry and notify listeners. Cache access is
 * synchronized on APP_CACHE, and listener access on listeners.
 */
package com.calbevex.easytouch.module.common.appinfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.compat.sdk.ActivityEntry;
import com.calbevex.easytouch.module.compat.sdk.AppListCompat;
import com.calbevex.easytouch.module.compat.sdk.AppSource;
import com.calbevex.easytouch.util.OrientationUtil;
import com.calbevex.easytouch.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

/**
 * 应用信息管理
 *
 */
public final class AppInfoManager implements
		AppListCompat.Callback {

	/**
	 * Static and shared with the task classes and with buildAppInfo; each package name maps to the
	 * entry built for it.
	 */
	static ArrayMap<String, AppInfo> APP_CACHE = new ArrayMap<>(
			100);
            /**
             * Set to true by LoadAllAppsTask once the full load is done, which lets ensureLoaded
             * skip the latch.
             */
            AtomicBoolean loaded = new AtomicBoolean(false);
	private static final Pattern TRIM_PATTERN = Pattern
			.compile("^[\\s|\\p{javaSpaceChar}]*(.*?)[\\s|\\p{javaSpaceChar}]*$");

	/**
	 * 同步器
	 */
	CountDownLatch loadLatch = new CountDownLatch(1);


	/** 是否初始化的标志 */
	private boolean initialized = false;

	/** 注册的监听器的列表 */
	List<AppInfoListener<AppInfo>> listeners = new ArrayList<AppInfoListener<AppInfo>>();
	/** 上下文Context */
	Context context;

	/**
	 * The holder class defers creating the singleton until the first getInstance call, and JVM
	 * class initialization creates it exactly once.
	 */
	private static final class SingletonHolder {
		private static AppInfoManager INSTANCE = new AppInfoManager();
	}

	private AppInfoManager() {
		context = ETApplication.getInstance();
	}

	public static AppInfoManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Strips leading and trailing whitespace, including Unicode space characters, by keeping only
	 * the lazy middle group. A null input stays null, and if matching throws, the untrimmed text
	 * is returned.
	 */
	private static String trimText(CharSequence s) {
		String text;
		try {
			text = s == null ? null : TRIM_PATTERN.matcher(s).replaceAll("$1");
		} catch (Exception e) {
			e.printStackTrace();
			text = s.toString();
		}
		return text;
	}

	/**
	 * Synchronized so that concurrent first calls start only one load. A failed callback
	 * registration is only printed, and the load still starts.
	 */
	public synchronized void init() {
		if (initialized)
			return;
		initialized = true;
		loaded.set(false);
		// 注册应用监听器
		AppListCompat sdk = AppListCompat.getInstance(context);
		try {
		    sdk.addCallback(this);
		} catch (Exception ex) {
		    ex.printStackTrace();
		}

		// 在线程池中加载所有应用信息
		TaskRunner.execute(1, new LoadAllAppsTask(this));
	}

	/**
	 * 判断一个应用是否系统应用
	 * @param packageName
	 * @return
	 */
	public boolean isSystemApp(String packageName) {
		ensureLoaded();
		AppInfo eai;
		synchronized (APP_CACHE) {
			eai = APP_CACHE.get(packageName);
		}

		// An unknown package counts as non-system.
		return eai != null && eai.systemApp;
	}

	/**
	 * 判断包名在缓存中是否存在
	 * 
	 * @param packageName
	 * @return :
	 */
	public boolean containsPackage(String packageName) {
		ensureLoaded();
		synchronized (APP_CACHE) {
			return APP_CACHE.containsKey(packageName);
		}
	}

	/**
	 * 得到应用信息的副本
	 * @param packageName
	 * @return
	 */
	public AppInfo getAppInfo(String packageName) {
		ensureLoaded();
		AppInfo eai;
		synchronized (APP_CACHE) {
			eai = APP_CACHE.get(packageName);
		}
		// Returns a copy so callers cannot change the cached entry, or null when the package is
		// not cached.
		return eai == null ? null : new AppInfo(eai);
	}

	/**
	 * 得到符合包名模式的应用信息列表
	 */
	public List<AppInfo> getAppsMatching(String pkg) {
		ensureLoaded();
		List<AppInfo> result = new ArrayList<AppInfo>();
		synchronized (APP_CACHE) {
			for (AppInfo p : APP_CACHE.values()) {
				// pkg is a regular expression that must match the whole package name:
				// "com\\.android\\..*" matches com.android.settings but not com.android. Matches
				// are added as the cached instances themselves.
				if (p != null && p.packageName.matches(pkg)) {
					result.add(p);
				}
			}
		}
		return result;

	}

	/**
	 * 根据flag得到已加载的app列表
	 * @param flag: 1 为应用信息列表, 2 为包名列表
	 * @return :
	 */
	public <T> List<T> getAppListByFlag(int flag) {
		ensureLoaded();
		synchronized (APP_CACHE) {
			// The caller chooses T and the cast is unchecked. Flag 1 gives a snapshot of the
			// cached AppInfo objects, flag 2 a snapshot of their package names, and any other
			// value throws.
			if (flag == 1) {
				return (List<T>) new ArrayList<AppInfo>(APP_CACHE.values());
			} else if (flag == 2) {
				return (List<T>) new ArrayList<String>(APP_CACHE.keySet());
			} else {
				throw new IllegalArgumentException("flag is error!!!");
			}
		}
	}

	/**
	 *
	 * 添加监听器
	 */
	public void addListener(AppInfoListener<AppInfo> listener) {
		synchronized (listeners) {
			// Null is rejected, and a listener already present (by equals) is not added a second
			// time.
			if (listener == null) {
				throw new NullPointerException();
			}
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	/**
	 * 移除指定的监听器
	 * @param listener
	 *            监听器
	 */
	public void removeListener(AppInfoListener<AppInfo> listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * 查询应用信息并刷新缓存
	 * @param pkg
	 *            包名
	 */
	final AppInfo queryAppInfo(String pkg, AppSource source) {
		AppInfo info = null;
		try {
			List<ActivityEntry> list = AppListCompat
					.getInstance(context).getActivityList(pkg, source);
			if (list == null || list.isEmpty()) {
				return null;
			}
			// Only the first activity entry of the package is used. refresh=true rebuilds the
			// entry and overwrites any cached one, and any exception leads to a null result.
			info = buildAppInfo(list.get(0), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * @param refresh if is forced to refresh
	 */
	static AppInfo buildAppInfo(ActivityEntry appInfo, boolean refresh) {
		ComponentName componentName = appInfo.getComponentName();
		String packageName = componentName.getPackageName();
		AppInfo aInfo;
		// 从cache中获取,不刷新应用信息
		synchronized (APP_CACHE) {
			// Without refresh, an entry already cached for the package is returned unchanged.
			// During a full load, this means the first activity listed for a package decides its
			// entry.
			if (!refresh && APP_CACHE.containsKey(packageName)) {
				aInfo = APP_CACHE.get(packageName);
				if (aInfo != null) {
					return aInfo;
				}
			}
		}
		aInfo = new AppInfo();
		aInfo.uid = Integer.valueOf(appInfo.getApplicationInfo().uid);
		// trim
		final String label = trimText(appInfo.getLabel());
		// After trimming, a single leading U+00C2 or U+00A0 character is dropped from the label.
		aInfo.appName = (!TextUtils.isEmpty(label)) && (((label.charAt(0) == '\u00c2') || (label.charAt(0) == '\u00a0'))) ? label
				.substring(1) : label;
		aInfo.packageName = packageName;
		aInfo.className = componentName.getClassName();
		aInfo.componentName = componentName;

		String trimName = OrientationUtil.normalize(aInfo.appName);
		aInfo.pinyin = PinyinUtils.toPinyin(trimName);

		// An app counts as a system app when its ApplicationInfo flags include FLAG_SYSTEM.
		aInfo.systemApp = (appInfo.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;

		// add to cache
		synchronized (APP_CACHE) {
			APP_CACHE.put(packageName, aInfo);
		}
		return aInfo;
	}

	private void ensureLoaded() {
		// The first use starts init, and the caller then waits on the latch until LoadAllAppsTask
		// counts it down. An interrupt is only printed, so the method can return while the cache
		// is still loading.
		if (!initialized)
			init();
		if (!loaded.get()) {
			try {
				loadLatch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
				StringBuilder sb = new StringBuilder();
				sb.append(" e=").append(e);
			}
		}
	}

	@Override
	public void onAppRemoved(final String pkg, final AppSource source) {
		// These callbacks return at once, and the work runs on TaskRunner threads, so listeners
		// are called from those threads.
		TaskRunner.execute(2, new RemoveAppTask(this, pkg, source));
	}

	@Override
	public void onAppAdded(final String pkg, final AppSource source) {
		TaskRunner.execute(2, new QueryAppTask(this, pkg, source));
	}

	@Override
	public void onAppUpdated(final String pkg, final AppSource source) {
		TaskRunner.execute(2, new NotifyAppTask(this, pkg, source));
	}

}
