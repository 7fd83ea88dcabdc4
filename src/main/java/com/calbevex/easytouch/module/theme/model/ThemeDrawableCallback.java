/*
 * Receives the drawable loaded for one EditThemeInfo slot and rasterizes it to the slot's width
 * and height. It then stores the same Bitmap twice: as a rounded drawable the editor changes and
 * as a plain raw BitmapDrawable. Finally it marks the slot inited.
 */
package com.calbevex.easytouch.module.theme.model;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import com.calbevex.easytouch.base.util.DrawableUtils;
import com.calbevex.easytouch.module.theme.loader.ThemeRequest;
import com.calbevex.easytouch.module.theme.model.entity.EditThemeInfo;

final class ThemeDrawableCallback implements ThemeRequest.DrawableCallback {
    private final ThemeManager manager;
    private final EditThemeInfo info;

    @Override
    public void onDrawableReady(Drawable drawable) {
        EditThemeInfo editThemeinfo = info;
        ThemeManager editthememanager = manager;
        // After the last unregister the manager is released, so a late drawable is ignored and the
        // slot stays uninited.
        if (!editthememanager.released.get()) {
            Bitmap bitmap = DrawableUtils.toBitmap(drawable, editThemeinfo.getWidth(), editThemeinfo.getHeight());
            editThemeinfo.setChangedDrawable(RoundedBitmapDrawableFactory.create(editthememanager.appContext.getResources(), bitmap));
            editThemeinfo.setRawDrawable(new BitmapDrawable(editthememanager.appContext.getResources(), bitmap));
            editThemeinfo.setInited(true);
        }
    }

    ThemeDrawableCallback(ThemeManager manager, EditThemeInfo themeInfo) {
        this.manager = manager;
        this.info = themeInfo;
    }
}
