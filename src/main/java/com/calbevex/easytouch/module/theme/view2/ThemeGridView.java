package com.calbevex.easytouch.module.theme.view2;

import android.content.Context;

import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;

import java.util.List;

/**
 * Host has separate showThemes and appendThemes, plus error, no-update and load-more-error hooks;
 * Listener covers load, load more, refresh, retry and release.
 */
public interface ThemeGridView {

    interface Host {
        Context getContext();

        int getThemeType();

        boolean isDestroyed();

        void showLoadMoreError();

        void showNoUpdate();

        void showThemes(List<ThemeInfo> list);

        void appendThemes(List<ThemeInfo> list);

        void showError(int i);
    }

    interface Listener {
        void retry();

        void loadMore();

        void refresh();

        void release();

        void loadThemes();
    }
}
