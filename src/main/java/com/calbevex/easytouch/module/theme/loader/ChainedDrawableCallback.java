/*
 * Wraps a drawable callback so the drawable is first applied to the view using the request's
 * viewType, and only then passed on to the wrapped callback.
 */
package com.calbevex.easytouch.module.theme.loader;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.calbevex.easytouch.module.theme.loader.ThemeRequest.DrawableCallback;

final class ChainedDrawableCallback implements DrawableCallback {

    private final ThemeRequest request;
    private final View view;
    private final DrawableCallback callback;

    ChainedDrawableCallback(ThemeRequest request, View view, DrawableCallback callback) {
        this.request = request;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void onDrawableReady(Drawable drawable) {
        // viewType is read at delivery time, so a change made after the wrapper was built takes
        // effect.
        ThemeRequest.applyDrawable(view, request.viewType, drawable);
        callback.onDrawableReady(drawable);
    }
}
