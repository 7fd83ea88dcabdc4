package com.calbevex.easytouch.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.calbevex.easytouch.module.action.PanelConfig;

/**
 * Turning drawables into bitmaps, scaling, tinting and loading bitmaps.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /** The drawable as a bitmap at its own size (its bitmap when it already has one). */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return toBitmap(drawable);
    }

    /** The drawable drawn into a new {@code width} x {@code height} bitmap (1 px at least). */
    public static Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        android.graphics.Rect oldBounds = drawable.copyBounds();
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        drawable.setBounds(oldBounds);
        return bitmap;
    }

    /** The bitmap at {@code width} x {@code height}: the same object when it already has that size. */
    public static Bitmap toBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(width, 1), Math.max(height, 1), true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, double width, double height) {
        return toBitmap(bitmap, (int) width, (int) height);
    }

    public static Bitmap scale(Bitmap bitmap, double width, double height) {
        return scaleBitmap(bitmap, width, height);
    }

    /** The icon at the panel's button size, a square of {@link PanelConfig#DEFAULT_BUTTON_SIZE}. */
    public static Bitmap normalizeIcon(Bitmap icon) {
        return toBitmap(icon, PanelConfig.DEFAULT_BUTTON_SIZE, PanelConfig.DEFAULT_BUTTON_SIZE);
    }

    /** A copy of the drawable painted in {@code color}. */
    public static Drawable tint(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /** True when the bitmap's visible pixels are light on average. */
    public static boolean isBright(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        int stepX = Math.max(bitmap.getWidth() / 16, 1);
        int stepY = Math.max(bitmap.getHeight() / 16, 1);
        long luminance = 0;
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x += stepX) {
            for (int y = 0; y < bitmap.getHeight(); y += stepY) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) < 128) {
                    continue;
                }
                luminance += (299 * Color.red(pixel) + 587 * Color.green(pixel) + 114 * Color.blue(pixel)) / 1000;
                count++;
            }
        }
        return count > 0 && luminance / count > 160;
    }

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Lets this app read an image file that a root shell wrote: only root may change its mode. */
    public static void prepareImageFile(String path) {
        try {
            Runtime.getRuntime().exec(new String[]{"su", "-c", "chmod 644 " + path}).waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
