package com.calbevex.easytouch.module.theme.view2;

import android.content.Context;

import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;

import java.util.List;

/**
 * Host has separate showThemes and addThemes, plus scroll and shown/hidden hooks; Listener covers
 * apply, close, delete, load and retry.
 */
public interface ThemeGridView {

    interface Host {
        Context getContext();

        int getPosition();

        boolean isDestroyed();

        void onHidden();

        void onShown();

        void showThemes(List<ThemeInfo> list);

        void addThemes(List<ThemeInfo> list);

        void scrollTo(int i);
    }

    interface Listener {
        void onApply();

        void onClose();

        void onDelete();

        void onLoad();

        void onRetry();
    }
}
