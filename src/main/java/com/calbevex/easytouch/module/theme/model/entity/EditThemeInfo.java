/*
 * Holds one editable theme image. The constructor fixes the image's pixel size from dimension
 * resources and its resource name from the bitmap type. The editor state is filled in later
 * through setters: the raw drawable, the rounded drawable, the corner value, the saved bitmap and
 * an initialised flag. The type constants select both size and name, but width, height and
 * resIdentifier have no setters, so setBitmapType leaves them as they were computed at
 * construction.
 */
package com.calbevex.easytouch.module.theme.model.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.application.ETApplication;

import java.util.concurrent.atomic.AtomicBoolean;

public class EditThemeInfo {
    public static final int BITMAP_TYPE_FLAOT_BUTTON = 0;
    public static final int BITMAP_TYPE_PANEL = 1;
    public static final int BITMAP_TYPE_SEARCH = 2;
    public static final int BITMAP_TYPE_GUARD = 3;

    private String resIdentifier;
    private int bitmapType;
    private int width;
    private int height;
    private Drawable rawDrawable;
    private RoundedBitmapDrawable changedDrawable;
    private int roundDegree;
    /**
     * AtomicBoolean lets the initialised flag be set and read from different threads without extra
     * locking.
     */
    private AtomicBoolean inited = new AtomicBoolean(false);
    /** 保存好的图片 */
    private Bitmap savedBitmap;

    /**
     * Reads resources through ETApplication.getInstance(), so the application instance must exist
     * before any EditThemeInfo is built.
     */
    public EditThemeInfo(int bitmapType) {
        this.bitmapType = bitmapType;
        int[] s = getBitmapSize(bitmapType);
        this.width = s[0];
        this.height = s[1];
        this.resIdentifier = getResIdentifier(bitmapType);
    }

    public void setInited(boolean isInited) {
        inited.set(isInited);
    }

    public boolean isInited() {
        return inited.get();
    }

    public int getBitmapType() {
        return bitmapType;
    }

    public void setBitmapType(int bitmapType) {
        this.bitmapType = bitmapType;
    }

    public Drawable getRawDrawable() {
        return rawDrawable;
    }

    public void setRawDrawable(Drawable rawDrawable) {
        this.rawDrawable = rawDrawable;
    }

    public RoundedBitmapDrawable getChangedDrawable() {
        return changedDrawable;
    }

    public void setChangedDrawable(RoundedBitmapDrawable changedDrawable) {
        this.changedDrawable = changedDrawable;
    }

    public int getRoundDegree() {
        return roundDegree;
    }

    public void setRoundDegree(int roundDegree) {
        this.roundDegree = roundDegree;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getResIdentifier() {
        return resIdentifier;
    }

    public Bitmap getSavedBitmap() {
        return savedBitmap;
    }

    public void setSavedBitmap(Bitmap savedBitmap) {
        this.savedBitmap = savedBitmap;
    }

    /**
     * Returns {width, height} in pixels; the float button is square and uses float_button_size for
     * both entries. A type with no case of its own, such as BITMAP_TYPE_GUARD, returns {0, 0}.
     */
    private static int[] getBitmapSize(int bitmaptype) {
        Context ctx = ETApplication.getInstance();
        int[] result = new int[2];
        switch (bitmaptype) {
            case BITMAP_TYPE_PANEL:
                result[0] = ctx.getResources().getDimensionPixelSize(R.dimen.size_project_width);
                result[1] = ctx.getResources().getDimensionPixelSize(R.dimen.size_project_height);
                break;
            case BITMAP_TYPE_FLAOT_BUTTON:
                result[0] = ctx.getResources().getDimensionPixelSize(R.dimen.float_button_size);
                result[1] = result[0];
                break;
            case BITMAP_TYPE_SEARCH:
                result[0] = ctx.getResources().getDimensionPixelSize(R.dimen.size_search_width);
                result[1] = ctx.getResources().getDimensionPixelSize(R.dimen.size_search_height);
            default:
                break;
        }
        return result;
    }

    /**
     * Maps a type to a resource name; BITMAP_TYPE_GUARD and unknown types give null, so callers of
     * getResIdentifier must handle a null result.
     */
    private static String getResIdentifier(int bitmaptype) {
        String result = null;
        switch (bitmaptype) {
            case BITMAP_TYPE_PANEL:
                result = "bg_touch";
                break;
            case BITMAP_TYPE_FLAOT_BUTTON:
                result = "btn_assistivetouch";
                break;
            case BITMAP_TYPE_SEARCH:
                result = "search_panel";
                break;
            default:
                break;
        }
        return result;
    }
}
