/*
 * Passes a theme list result or error to a LoadDataListener, always for tab 0, unless the
 * ThemeManager has been released.
 */
package com.calbevex.easytouch.module.theme.model;

import com.calbevex.easytouch.base.baseclass.DefaultSubscriber;
import com.calbevex.easytouch.base.util.NetworkUtils;
import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;
import com.calbevex.easytouch.module.theme.model.http.LoadTheme;

import java.util.List;

public final class ThemeLoadSubscriber extends DefaultSubscriber<List<ThemeInfo>> {
    final ThemeManager manager;
    final LoadTheme.LoadDataListener listener;
    final int tab;

    public ThemeLoadSubscriber(ThemeManager manager, LoadTheme.LoadDataListener listener) {
        this.manager = manager;
        this.listener = listener;
        tab = 0;
    }

    @Override
    public void onNext(List<ThemeInfo> themeInfos) {
        super.onNext(themeInfos);
        if (!manager.released.get()) {
            listener.onLoadFinished(themeInfos, tab);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        if (!manager.released.get()) {
            // The error type depends on the network state when the error arrives: 1 if no network
            // is available, 2 otherwise; for example, a server failure while online gives 2.
            int errorType = !NetworkUtils.isNetworkAvailable(manager.appContext) ? 1 : 2;
            listener.onError(errorType, tab);
        }
    }
}
