/*
 * Declares the two nested contracts for a color theme screen. Host supplies the screen's context,
 * view and destroyed state. It also takes round-corner drawables for the panel and search bar, the
 * search hint colors and per-button panel content, and can start activities for a result. Listener
 * receives start, done, name, tab and activity-result events.
 */
package com.calbevex.easytouch.module.theme.view2;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.calbevex.easytouch.module.action.ActionHelper;

public interface ColorThemeView {

    interface Host {
        Context getContext();

        View getView();

        boolean isDestroyed();

        void showPanelRound(int i, Drawable drawable);

        void showSearchBarRound(int i, Drawable drawable);

        void setSearchHintColor(ColorStateList colorStateList);

        void startActivityForResult(Intent intent, int i);

        void showPanelButton(int i, ColorStateList colorStateList, ActionHelper.ActionType actionType, String str);
    }

    interface Listener {
        void onDone();

        void onNameSelected(String str);

        void onResult(int i, int i2, Intent intent);

        void onStart();

        void onTabChanged(int i);

        void onTabSelected(int i);
    }
}
