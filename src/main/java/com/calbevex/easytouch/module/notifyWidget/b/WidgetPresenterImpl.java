/*
 * Presents the six-slot notification widget screen. loadWidgets reads the enabled flag and the
 * slot list through loaders and pushes them to the view. setWidget and setEnabled persist through
 * a loader and, on completion, broadcast ACTION_NOTIFY_WIDGET_CHANGED. The presenter also listens
 * for app removals and queues WidgetUpdateTask, which replaces slots pointing at the removed app.
 * The destroyed flag, set by release(), makes every loader callback skip the view and the
 * broadcasts.
 */
package com.calbevex.easytouch.module.notifyWidget.b;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.calbevex.easytouch.base.baseclass.DefaultSubscriber;
import com.calbevex.easytouch.module.common.appinfo.AppInfo;
import com.calbevex.easytouch.module.common.appinfo.AppInfoListener;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.main.loader.MainLoaders;
import com.calbevex.easytouch.module.notifyWidget.a.a.WidgetInfo;
import com.calbevex.easytouch.module.notifyWidget.view.NotifyWidgetView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WidgetPresenterImpl implements AppInfoListener, WidgetPresenter {
    Context context;
    NotifyWidgetView view;
    /**
     * Maps each slot index to its widget, with indices 0 to 5 once loaded; WidgetUpdateTask reads
     * and rewrites it too.
     */
    SparseArray<WidgetInfo> widgets;
    /**
     * Set once by release(); loader callbacks and WidgetUpdateTask check it before touching the
     * view.
     */
    boolean destroyed;
    private MainLoaders.ShortcutLoader widgetInfoLoader;
    private MainLoaders.AppListLoader widgetSaver;
    private MainLoaders.ActiveAppLoader panelStateLoader;
    private MainLoaders.OverlayToggleLoader toggleLoader;

    /**
     * Added apps do not affect the slots; only removals are handled.
     */
    @Override
    public final void onAdded(Object obj) {

    }

    @Override
    public final void onRemoved(Object obj) {
        AppInfo appInfo = (AppInfo) obj;
        // The slot scan runs as a WidgetUpdateTask on TaskRunner rather than inside the listener
        // call.
        TaskRunner.execute(0, new WidgetUpdateTask(this, appInfo));
    }

    public WidgetPresenterImpl(NotifyWidgetView notifyWidgetView) {
        widgets = new SparseArray(6);
        view = notifyWidgetView;
        context = notifyWidgetView.getViewContext();
        widgetInfoLoader = new MainLoaders.ShortcutLoader();
        widgetSaver = new MainLoaders.AppListLoader();
        panelStateLoader = new MainLoaders.ActiveAppLoader();
        toggleLoader = new MainLoaders.OverlayToggleLoader();
        // The presenter stays registered for its lifetime, and release() unregisters it.
        AppInfoManager.getInstance().addListener(this);
    }

    @Override
    public final void loadWidgets() {
        panelStateLoader.execute(new DefaultSubscriber() {
            @Override
            public final void onNext(Object value) {
                Boolean enabled = (Boolean) value;
                if (!destroyed) {
                    view.setEnabled(enabled.booleanValue());
                }
            }
        }, null);
        widgetInfoLoader.execute(new DefaultSubscriber() {
            @Override
            public final void onNext(Object value) {
                List infoList = (List) value;
                if (!destroyed) {
                    // Any count other than exactly six throws instead of partially filling the
                    // slots, and the existing slots are cleared only after the count is checked.
                    if (infoList.size() != 6) {
                        throw new IllegalArgumentException("获取的NotifyWidgetInfo 必须为6个！");
                    } else {
                        widgets.clear();
                        Iterator iterator = infoList.iterator();
                        int index = 0;

                        while (iterator.hasNext()) {
                            WidgetInfo info = (WidgetInfo) iterator.next();
                            // Items are keyed by position, so slot i holds the i-th loaded item.
                            widgets.put(index, info);
                            view.setWidget(index, info);
                            ++index;
                        }

                    }
                }
            }
        }, null);
    }

    @Override
    public final void setWidget(int index, WidgetInfo info) {
        // The cache and the view change immediately; only the broadcast waits for the save to
        // finish.
        widgets.put(index, info);
        view.setWidget(index, info);
        MainLoaders.AppListLoader saver = widgetSaver;
        DefaultSubscriber subscriber = new DefaultSubscriber<Void>() {
            @Override
            public final void onComplete() {
                if (!destroyed) {
                    Intent intent = new Intent("com.calbevex.easytouch.EasyTouchService.ACTION_NOTIFY_WIDGET_CHANGED");
                    context.sendBroadcast(intent);
                }

            }
        };
        // The saved list is built from keys 0 to size-1, which assumes the keys are contiguous
        // from 0, as loadWidgets leaves them. With keys 0, 1 and 3, get(2) adds null and slot 3 is
        // not saved.
        List list = new ArrayList(widgets.size());

        for (int i = 0; i < widgets.size(); ++i) {
            list.add(widgets.get(i));
        }

        saver.execute(subscriber, list);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // The flag is passed to the toggle loader and the view is not updated here. On completion
        // ACTION_NOTIFY_WIDGET_CHANGED is broadcast, as after a save.
        toggleLoader.execute(new DefaultSubscriber<Void>() {
            @Override
            public final void onComplete() {
                if (!destroyed) {
                    Intent intent = new Intent("com.calbevex.easytouch.EasyTouchService.ACTION_NOTIFY_WIDGET_CHANGED");
                    context.sendBroadcast(intent);
                }

            }
        }, Boolean.valueOf(enabled));
    }

    @Override
    public final void release() {
        // The flag is set before the listener is removed and the loaders are disposed, so a
        // callback or queued WidgetUpdateTask that starts afterwards sees it and does nothing.
        destroyed = true;
        AppInfoManager.getInstance().removeListener(this);
        widgetInfoLoader.dispose();
        widgetSaver.dispose();
        panelStateLoader.dispose();
        toggleLoader.dispose();
    }
}
