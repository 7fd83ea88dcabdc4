package com.calbevex.easytouch.module.theme.view2;

import android.content.Context;
import android.view.View;

import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;

/**
 * Unlike the other hosts, this one names its getters getAppContext and getHostView, and it has
 * finishHost.
 */
public interface ThemeDetailView {

    interface Host {
        Context getAppContext();

        View getHostView();

        boolean isDestroyed();

        void showTheme(ThemeInfo themeInfo, int i);

        void finishHost();
    }

    interface Listener {
        void onDone();

        void onStart();

        void onThemeSelected(ThemeInfo themeInfo);
    }
}
