/*
 * Describes one themed drawable request: the loader, resource id, target size and the theme
 * package current at creation. get resolves the drawable synchronously. load measures the view if
 * needed, then picks the loader's weak cache, a DrawableAsyncTask, an inline load or a
 * ColorAsyncTask, and delivers through a callback chain that also applies the drawable to the
 * view.
 */
package com.calbevex.easytouch.module.theme.loader;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.calbevex.easytouch.base.util.ViewUtil;
import com.calbevex.easytouch.module.common.others.TaskRunner;

import java.lang.ref.WeakReference;

public final class ThemeRequest {

    public boolean autoSize = true;
    /**
     * -1 means not chosen yet; 0 sets the background and 1 sets an ImageView image, as in
     * applyDrawable.
     */
    public int viewType = -1;
    private ThemeLoader2 loader;
    private String resourceId;
    private int width;
    private int height;
    /**
     * An empty value routes load through the loader's current theme and its cache.
     */
    public String themeName;

    public ThemeRequest(ThemeLoader2 loader, String resourceId) {
        this.loader = loader;
        this.resourceId = resourceId;
        themeName = ThemeUtils.getCurrentThemePackage();
    }

    public final ThemeRequest setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public final void into(View view) {
        if (viewType == -1) {
            viewType = view instanceof ImageView ? 1 : 0;
        }
        intoWithType(view, viewType);
    }

    public final void intoWithType(View view, int type) {
        load(view, new ViewDrawableSetter(this, view, type));
    }

    public final void load(View view, DrawableCallback callback) {
        // A size of 3 by 0 counts as set, so autoSize is skipped and the check below throws.
        boolean hasSize = width != 0 || height != 0;
        if (!hasSize && autoSize && view != null) {
            width = view.getWidth();
            height = view.getHeight();
            if (width == 0 || height == 0) {
                // With an unmeasured view, a ViewDrawListener receives this request and the
                // callback, and load returns without delivering anything.
                new ViewDrawListener(this, view, callback);
                return;
            }
        }
        if (width == 0 || height == 0) {
            throw new IllegalArgumentException("Width and height can't be 0");
        }
        ThemeLoader2 l = loader;
        String rid = resourceId;
        int w = width;
        int h = height;
        String tp = themeName;
        DrawableCallback chained = new ChainedDrawableCallback(this, view, callback);
        // After release, or for an empty id, nothing is loaded and the callback is never called.
        if (!l.released.get() && !TextUtils.isEmpty(rid)) {
            l.awaitReady();
            // With no theme name, a cache hit is delivered at once on this thread; a miss goes to
            // DrawableAsyncTask or an inline load, depending on TaskRunner.shouldRunAsync(0).
            if (TextUtils.isEmpty(tp)) {
                if (!l.released.get() && !TextUtils.isEmpty(rid)) {
                    l.awaitReady();
                    WeakReference<Drawable> ref;
                    synchronized (l.drawableCache) {
                        ref = l.drawableCache.get(rid);
                    }
                    Drawable drawable;
                    if (ref != null) {
                        drawable = ref.get();
                    } else {
                        drawable = null;
                    }
                    if (drawable != null) {
                        chained.onDrawableReady(drawable);
                    } else if (TaskRunner.shouldRunAsync(0)) {
                        TaskRunner.execute(new DrawableAsyncTask(l, rid, w, h, chained));
                    } else {
                        Drawable loaded = l.loadDrawable(rid, l.themePackage, w, h);
                        TaskRunner.executeOn(0, () -> ThemeLoader2.deliverDrawableLater(chained, loaded));
                    }
                }
            } else {
                // A named theme skips the cache and always resolves on a ColorAsyncTask, even when
                // it equals the current theme.
                TaskRunner.execute(new ColorAsyncTask(l, rid, tp, w, h, chained));
            }
        }
    }

    /**
     * Blocks in loadDrawable; both size values must be non-zero, and autoSize does not apply here.
     */
    public final Drawable get() {
        if (width == 0 || height == 0) {
            throw new IllegalArgumentException("Width and height can't be 0");
        }
        return loader.loadDrawable(resourceId, themeName, width, height);
    }

    static void applyDrawable(View view, int viewType, Drawable drawable) {
        // Any other viewType, or type 1 on a view that is not an ImageView, leaves the view
        // unchanged.
        switch (viewType) {
            case 0: {
                ViewUtil.setBackground(view, drawable);
                break;
            }
            case 1: {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(drawable);
                }
                break;
            }
        }
    }

    public interface DrawableCallback {
        void onDrawableReady(Drawable drawable);
    }
}
