package com.calbevex.easytouch.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.calbevex.easytouch.application.ETApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shortcuts that other apps created for a favourites slot: the launch intent (as a URI) and the
 * title in preferences, the icon as a PNG in the files folder.
 */
public class FavouriteStore {
    private static final String PREFS = "favourite_shortcuts";
    private static File iconDir;

    /** Makes sure the icon folder exists. */
    public static synchronized void init() {
        if (iconDir == null) {
            iconDir = new File(ETApplication.getInstance().getFilesDir(), "shortcut_icons");
        }
        if (!iconDir.exists()) {
            iconDir.mkdirs();
        }
    }

    public static void saveShortcut(Context context, String slot, String uri, String title, Bitmap icon) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("uri_" + slot, uri)
                .putString("title_" + slot, title)
                .apply();
        if (icon == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(new File(iconDir, slot + ".png"));
            try {
                icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            com.calbevex.simpletools.common.utils.LogUtil.e("FavouriteStore", e);
        }
    }
}
