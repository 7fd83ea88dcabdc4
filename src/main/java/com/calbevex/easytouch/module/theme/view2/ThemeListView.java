package com.calbevex.easytouch.module.theme.view2;

import android.content.Context;

import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;

import java.util.List;

/**
 * Host shows themes and loading state and supplies its theme type; Listener only
 * refreshes.
 */
public interface ThemeListView {

    interface Host {
        Context getContext();

        int getThemeType();

        boolean isDestroyed();

        void setLoading(boolean z);

        void showThemes(List<ThemeInfo> list);
    }

    interface Listener {
        void onRefresh();
    }
}
