/*
 * Final callback used by ThemeRequest.intoWithType: applies the delivered drawable to the view as
 * a background or an image, according to the type fixed at construction rather than the request's
 * current viewType.
 */
package com.calbevex.easytouch.module.theme.loader;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.calbevex.easytouch.module.theme.loader.ThemeRequest.DrawableCallback;

final class ViewDrawableSetter implements DrawableCallback {

    private final ThemeRequest request;
    private final View view;
    private final int type;

    ViewDrawableSetter(ThemeRequest request, View view, int type) {
        this.request = request;
        this.view = view;
        this.type = type;
    }

    @Override
    public final void onDrawableReady(Drawable drawable) {
        ThemeRequest.applyDrawable(view, type, drawable);
    }
}
