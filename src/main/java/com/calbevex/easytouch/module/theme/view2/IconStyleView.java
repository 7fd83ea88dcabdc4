/*
 * Declares the two nested contracts for an icon style screen. Host supplies context, view and
 * destroyed state, shows style lists, loading and errors, and takes backgrounds, the search hint
 * colors and panel buttons. Listener receives start, done, name, tab and style-selection events.
 */
package com.calbevex.easytouch.module.theme.view2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.theme.model.entity.ThemeIconStyleInfo;

import java.util.List;

public interface IconStyleView {

    interface Host {
        Context getContext();

        View getView();

        boolean isDestroyed();

        void hideLoading();

        void onStyleApplied(ThemeIconStyleInfo themeIconStyleInfo);

        void onStyleClicked(ThemeIconStyleInfo themeIconStyleInfo);

        void setSearchBackground(Drawable drawable);

        /**
         * Receives an int together with the style list, in the same call.
         */
        void showStyles(int i, List<ThemeIconStyleInfo> list);

        void setPanelBackground(Drawable drawable);

        void setSearchHintColor(ColorStateList colorStateList);

        void showLoadError(int i);

        void showPanelButton(int i, ColorStateList colorStateList, ActionHelper.ActionType actionType, String str);
    }

    interface Listener {
        void onDone();

        void onNameSelected(String str);

        void onStart();

        void onStyleSelected(ThemeIconStyleInfo themeIconStyleInfo);

        void onTabSelected(int i);
    }
}
