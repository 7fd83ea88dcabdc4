/*
 * Keeps the user's chosen notification apps in an ArrayMap keyed by package name and mirrors each
 * change to the view and to storage. start asks one loader for the switch state and another for
 * saved package names; an empty result goes through PresetSubscriber and NotifyEnabledTask,
 * otherwise through AddAppsTask, and both paths end in ReplaceAppsTask swapping in the map. Each
 * write completes with a NOTIFICATION_APP_CHANGED broadcast, which below API 18 makes the
 * accessibility service re-read its monitored list. The destroyed flag, set by stop, is checked by
 * the loader callbacks and posted tasks before they touch the view or send broadcasts.
 */
package com.calbevex.easytouch.module.function.accessibility.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.calbevex.easytouch.base.baseclass.DefaultSubscriber;
import com.calbevex.easytouch.module.common.appinfo.AppInfo;
import com.calbevex.easytouch.module.common.appinfo.AppInfoListener;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.function.accessibility.model.AppItem;
import com.calbevex.easytouch.module.function.accessibility.view.AppListView;
import com.calbevex.easytouch.module.main.loader.MainLoaders;

import java.util.ArrayList;
import java.util.List;

/**
 * 辅助功能的Presenter
 */
public final class AccessibilityPresenter implements AppInfoListener,AccessibilityContract {

    final Context context;

    /**
     * Newly installed apps are not added; only start's load path and addApps fill the map.
     */
    @Override
    public final void onAdded(final Object item) {
        // 不做任何处理
    }

    /**
     * Invoked through AppInfoManager with an AppInfo; the lookup and removal are posted to
     * TaskRunner as a RemoveAppTask, which rechecks destroyed.
     */
    @Override
    public final void onRemoved(final Object item) {
        AppInfo appInfo = (AppInfo) item;
        new StringBuilder("info=").append(appInfo.toString());
        TaskRunner.post(0, new RemoveAppTask(this, appInfo));
    }

    // View
    AppListView view;

    // 保存已选择的APP
    ArrayMap<String, AppItem> apps = new ArrayMap<>();

    /**
     * 是否已经销毁
     */
    boolean destroyed;

    public AccessibilityPresenter(final AppListView view) {
        this.view = view;
        this.context = this.view.getContext();

        // stop disposes all seven of these; each execute call below passes a subscriber and an
        // argument that is null, a Boolean or a package list.
        loadAppsUseCase = new MainLoaders.WidgetLoader();
        saveAppsUseCase = new MainLoaders.ListSettingLoader();
        removeAppsUseCase = new MainLoaders.FlagListLoader();
        checkEnabledUseCase = new MainLoaders.AppsLoader();
        setEnabledUseCase = new MainLoaders.ThemeToggleLoader();
        loadPresetsUseCase = new MainLoaders.ServiceStateLoader();
        resetNotificationUseCase = new MainLoaders.WidgetToggleLoader();

        // Unregistered only in stop, so stop must be called to detach this presenter from the
        // AppInfoManager singleton.
        AppInfoManager.getInstance().addListener(this);
    }

    @Override
    public final void setEnabled(final boolean enabled) {
        this.setEnabledUseCase.execute(new DefaultSubscriber(), enabled);
    }

    @Override
    public final void start() {
        // ReplaceAppsTask sets this back to false once the loaded list is applied.
        this.view.setAllEnabled(true);

        // 1、检查开关是否已选中
        this.checkEnabledUseCase.execute(new DefaultSubscriber<Boolean>() {
            @Override
            public final void onNext(Boolean isSwitchOn) {
                // Loader callbacks can arrive after stop, so the view is touched only while not
                // destroyed.
                if (!destroyed) {
                    AccessibilityPresenter.this.view.setSwitchChecked(isSwitchOn);
                }
            }
        }, null);

        // 2、读取设置列表
        this.loadAppsUseCase.execute(new DefaultSubscriber<List<String>>() {
            @Override
            public final void onNext(final List<String> packageNames) {
                // An empty saved list sends the decision to PresetSubscriber with
                // loadPresetsUseCase's Boolean; otherwise AddAppsTask resolves the saved names.
                if (!destroyed) {
                    // 设置保存的APP
                    // 如果为空，则使用预置的APP
                    if (packageNames.isEmpty() == true) {
                        // 读取预置应用
                        loadPresetsUseCase.execute(new PresetSubscriber(AccessibilityPresenter.this), null);
                    } else {
                        // 读取保存的应用
                        TaskRunner.post(2,
                                new AddAppsTask(AccessibilityPresenter.this, packageNames));
                    }
                }
            }
        }, null);
    }

    /**
     * Null is ignored. The entry is dropped by package name and the view refreshed before storage
     * is touched; only that one name goes to removeAppsUseCase, with NOTIFICATION_APP_CHANGED sent
     * on completion if still alive.
     */
    @Override
    public final void removeApp(final AppItem data) {
        if (data != null) {
            this.apps.remove(data.packageName);

            this.view.setApps(this.apps.values());

            // 持久化
            List<String> dataSource = new ArrayList<>(1);
            dataSource.add(data.packageName);
            removeAppsUseCase.execute(new DefaultSubscriber<Void>() {
                @Override
                public final void onComplete() {
                    if (!destroyed) {
                        context.sendBroadcast(new Intent("com.calbevex.easytouch.NOTIFICATION_APP_CHANGED"));

                    }
                }
            }, dataSource);
        }
    }

    /**
     * newAppList must not be null; an empty list changes and saves nothing. A package already
     * selected has its item replaced, then the whole map is saved.
     */
    @Override
    public final void addApps(List<AppItem> newAppList) {
        if (!newAppList.isEmpty()) {
            // 更新应用
            for (AppItem data : newAppList) {
                apps.put(data.packageName, data);
            }

            view.setApps(apps.values());

            // 持久化
            persistApps();
        }
    }

    /**
     * Returns null rather than an empty list when nothing is selected.
     */
    @Override
    public final ArrayList<String> getPackageNames() {
        if (apps.isEmpty()) return null;

        ArrayList<String> results = new ArrayList<>();
        for (AppItem data : apps.values()) {
            results.add(data.packageName);
        }
        return results;
    }

    /**
     * destroyed is set before the loaders are disposed; tasks already posted to TaskRunner still
     * run and rely on this flag.
     */
    @Override
    public final void stop() {
        destroyed = true;

        removeAppsUseCase.dispose();
        loadAppsUseCase.dispose();
        saveAppsUseCase.dispose();
        setEnabledUseCase.dispose();
        checkEnabledUseCase.dispose();
        loadPresetsUseCase.dispose();
        resetNotificationUseCase.dispose();

        AppInfoManager.getInstance().removeListener(this);
    }

    /**
     * Leaves the selection alone; it only recomputes the view's delete visibility from the size of
     * AppInfoManager's flag-2 list.
     */
    @Override
    public final void reload() {
        TaskRunner.post(2, new LoadInstalledAppsTask(this));
    }

    /**
     * Saves every current key, so an empty map saves an empty list; removeApp instead hands over
     * just the removed name.
     */
    final void persistApps() {
        final List<String> dataSource = new ArrayList<>(apps.size());
        for (String key : apps.keySet()) {
            dataSource.add(key);
        }
        final Context context = AccessibilityPresenter.this.context;
        saveAppsUseCase.execute(new DefaultSubscriber<Void>() {
            @Override
            public final void onComplete() {
                if (!destroyed) {
                    context.sendBroadcast(new Intent("com.calbevex.easytouch.NOTIFICATION_APP_CHANGED"));
                }
            }
        }, dataSource);
    }

    private MainLoaders.WidgetLoader loadAppsUseCase;
    private MainLoaders.ListSettingLoader saveAppsUseCase;
    private MainLoaders.FlagListLoader removeAppsUseCase;
    private MainLoaders.AppsLoader checkEnabledUseCase;
    private MainLoaders.ThemeToggleLoader setEnabledUseCase;
    MainLoaders.ServiceStateLoader loadPresetsUseCase;
    /**
     * Package-private because NotifyEnabledTask runs resetNotificationUseCase directly.
     */
    MainLoaders.WidgetToggleLoader resetNotificationUseCase;

}
