/*
 * Declares two nested contracts for a theme handler. Callbacks carries close, radius, button and
 * activity-result events, and ViewHost supplies context, view and destroyed state, refreshes, sets
 * icon drawables by index and starts activities for a result.
 */
package com.calbevex.easytouch.module.theme.view2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface ThemeHandler {

    interface Callbacks {
        void onClose();

        void onRadiusChanged(int i);

        void onButtonClick();

        void onResult(int i, int i2, Intent intent);
    }

    interface ViewHost {
        Context getContext();

        View getView();

        boolean isDestroyed();

        void refresh();

        void setIconDrawable(int i, Drawable drawable);

        void startActivityForResult(Intent intent, int i);
    }
}
