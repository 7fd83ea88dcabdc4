/*
 * Process-wide loader that resolves drawables and color values for resource ids from a theme
 * package stored on disk, falling back to the host app's own resources. init starts a
 * ThemeInitTask that fills themePackage, the configs and the caches; loadDrawable, getValue and
 * requestColor call awaitReady, which blocks on loadLatch until that task counts down. After
 * release, lookups return at once. Drawables are cached per id as weak references for the current
 * theme, and color values live in colorCache and resourceCache.
 */
package com.calbevex.easytouch.module.theme.loader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.base.util.ParseUtils;
import com.calbevex.easytouch.module.common.others.TaskRunner;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ThemeLoader2 {
    static volatile ThemeLoader2 instance = null;

    Context context;

    // Current theme package name
    String themePackage;
    /**
     * Maps a resource id to its icon config, parsed from the asset raw/themeIcons.xml by
     * ThemeInitTask; it stays null until that parse succeeds.
     */
    ArrayMap<String, ThemeResource> iconConfigs;
    /**
     * Parsed from raw/themeColors.xml; resolveColorResource uses membership in this map to return
     * a ColorStateList instead of a plain color.
     */
    ArrayMap<String, ThemeResource> colorConfigs;

    // Rid -> Drawable cache
    final ArrayMap<String, WeakReference<Drawable>> drawableCache = new ArrayMap<>();
    /**
     * Color name to int value, filled from the theme's stylecolors.xml and colors.xml; access
     * synchronizes on the map itself.
     */
    private ArrayMap<String, Integer> colorCache = new ArrayMap<>();
    /**
     * Precomputed values for color configs of type 3 or 4, checked by getValue before colorCache;
     * release does not clear it.
     */
    ArrayMap<String, Object> resourceCache = new ArrayMap<>();

    // Load completion signal
    CountDownLatch loadLatch;
    AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Set by release; most loading methods check it first and return null or do nothing.
     */
    AtomicBoolean released = new AtomicBoolean(false);

    private ThemeLoader2(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Lazy creation with double-checked locking; only the first call's context is kept, and later
     * arguments are ignored.
     */
    public static ThemeLoader2 getInstance(Context context) {
        if (instance == null) {
            synchronized (ThemeLoader2.class) {
                if (instance == null) {
                    instance = new ThemeLoader2(context);
                }
            }
        }
        return instance;
    }

    /**
     * Resets the flags and installs a fresh latch before starting ThemeInitTask, which captures
     * that latch; a second init while a task runs starts another task with its own latch.
     */
    public final synchronized void init() {
        loaded.set(false);
        loadLatch = new CountDownLatch(1);
        released.set(false);
        TaskRunner.execute(new ThemeInitTask(this));
    }

    /**
     * Clears drawableCache, colorCache, colorConfigs and themePackage but keeps iconConfigs and
     * resourceCache. Lookups then return at once until init runs again, since awaitReady never
     * restarts a released loader.
     */
    public final synchronized void release() {
        loaded.set(false);
        released.set(true);
        // A ThemeInitTask still running counts down its own captured latch, so dropping this field
        // strands no waiter.
        loadLatch = null;
        // Clear caches and config
        synchronized (drawableCache) {
            drawableCache.clear();
        }
        synchronized (colorCache) {
            colorCache.clear();
        }
        if (colorConfigs != null) {
            synchronized (colorConfigs) {
                colorConfigs.clear();
            }
        }
        // Clear theme package identifier
        themePackage = null;
    }

    // ================================================================
    //  Drawable Loading - Core
    // ================================================================

    final Drawable loadDrawable(String rid, String tp, int width, int height) {
        // Waits for init, then reads the weak cache only when tp is the current theme. On a miss
        // it resolves the drawable, either in a FutureTask run by TaskRunner and awaited here or
        // inline, and caches a non-null result for the current theme. A null result falls back to
        // the host drawable named rid, which may itself be null.
        Drawable drawable = null;
        if (released.get()) {
            return null;
        }
        awaitReady();
        WeakReference<Drawable> ref = null;

        // Cache entries belong to the current theme only, so a request for another package neither
        // reads nor writes them.
        if (themePackage.equals(tp)) {
            synchronized (drawableCache) {
                ref = drawableCache.get(rid);
            }
        }
        if (ref != null) {
            drawable = ref.get();
        }
        if (drawable == null) {
            ThemeResource configInfo = iconConfigs.get(rid);
            // When TaskRunner.shouldRunAsync(0) is true, resolution runs as a TaskRunner task and
            // this thread blocks on get; any exception, interruption included, is printed and
            // leaves drawable null.
            if (TaskRunner.shouldRunAsync(0)) {
                FutureTask task = new FutureTask<>(new DrawableLoadTask(this, rid, tp, configInfo, width, height));
                TaskRunner.execute(task);
                try {
                    drawable = (Drawable) task.get();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                drawable = resolveDrawable(tp, configInfo, rid, width, height);
            }
            // Cache the loaded drawable
            if (drawable != null && themePackage.equals(tp)) {
                synchronized (drawableCache) {
                    drawableCache.put(rid, new WeakReference<>(drawable));
                }
            } else if (drawable == null) {
                // Fall back to default drawable
                drawable = loadDrawableResource(rid);
            }
        }
        return drawable;
    }

    /**
     * deliverDrawableAsync, deliverDrawableLater and deliverDrawable all just invoke the callback;
     * each is called from a TaskRunner lambda in a different caller.
     */
    static final void deliverDrawableAsync(ThemeRequest.DrawableCallback callback, Drawable drawable) {
        callback.onDrawableReady(drawable);
    }

    static final void deliverDrawableLater(ThemeRequest.DrawableCallback callback, Drawable drawable) {
        callback.onDrawableReady(drawable);
    }

    static final void deliverDrawable(ThemeRequest.DrawableCallback callback, Drawable drawable) {
        callback.onDrawableReady(drawable);
    }

    // ================================================================
    //  Object resource / Color value - Core
    // ================================================================

    public final void getValue(String rid, ValueCallback callback, Object defValue) {
        // On a hit in resourceCache, then colorCache, the callback runs on the calling thread. On
        // a miss, ValueAsyncTask resolves the value and falls back to defValue. After release, or
        // for an empty rid, the callback is never called.
        if (released.get()) {
            return;
        }
        awaitReady();
        if (TextUtils.isEmpty(rid)) return;
        Object resolved = null;
        synchronized (resourceCache) {
            resolved = resourceCache.get(rid);
        }
        if (resolved == null) {
            synchronized (colorCache) {
                resolved = colorCache.get(rid);
            }
        }
        // A null stored in resourceCache counts as a miss here, and the value is resolved again.
        if (resolved != null) {
            callback.onValue(resolved);
        } else {
            TaskRunner.execute(new ValueAsyncTask(this, rid, defValue, callback));
        }
    }

    static final void deliverValue(ValueCallback callback, Object value) {
        callback.onValue(value);
    }

    // Color Res Core

    public final void requestColor(String originalColor, String targetColor, ValueCallback callback) {
        // Resolves originalColor as a color name under the theme package given as targetColor,
        // through ColorValueTask. Nothing happens after release or when either string is empty,
        // and the callback may receive null.
        if (released.get()) {
            return;
        }
        if (!TextUtils.isEmpty(originalColor) && !TextUtils.isEmpty(targetColor)) {
            awaitReady();
            TaskRunner.execute(new ColorValueTask(this, targetColor, originalColor, callback));
        }
    }

    static final void deliverValueLater(ValueCallback callback, Object value) {
        callback.onValue(value);
    }

    /**
     * For an empty tp or the host package, the host color resource is used. For another theme, a
     * color config is built into a ColorStateList from its states, and a config with no states
     * yields null. Any other id is searched in the shared directory's stylecolors.xml, then
     * colors.xml, then the host resources.
     */
    final Object resolveColor(String tp, String targetRid) {
        Object result = null;
        if (released.get()) {
            return null;
        }
        if (TextUtils.isEmpty(tp) || context.getPackageName().equals(tp)) {
            result = resolveColorResource(targetRid);
        } else {
            if (colorConfigs.containsKey(targetRid)) {
                ThemeResource configInfo = colorConfigs.get(targetRid);
                new StringBuilder(" configInfo=").append(configInfo);
                if (!configInfo.statusList.isEmpty()) {
                    int[] colors = new int[configInfo.statusList.size()];
                    int[][] states = new int[configInfo.statusList.size()][];
                    int i = 0;
                    // statusResPaths and statusList are walked in step by i, so they must have the
                    // same length. Each state's color comes from colorCache or, recursively, from
                    // resolveColor, and one missing color makes the whole result null.
                    for (String rid : configInfo.statusResPaths) {
                        Object value = null;
                        synchronized (colorCache) {
                            value = colorCache.get(rid);
                        }
                        if (value == null) {
                            value = resolveColor(tp, rid);
                        }
                        if (value == null) {
                            return null;
                        }
                        // Each state's value must be an Integer color for this cast.
                        colors[i] = (Integer) value;
                        states[i] = ParseUtils.toIntArray(configInfo.statusList.get(i));
                        i++;
                    }
                    result = new ColorStateList(states, colors);
                }
            } else {
                // When the files dir has no stylecolors.xml, look it up in the shared theme directory
                String customStylePath = new StringBuilder(tp)
                        .append(File.separator)
                        .append("values")
                        .append(File.separator)
                        .append("stylecolors.xml")
                        .toString();
                // The files-dir path is only tested for existence: when the file exists, this
                // lookup is skipped, since ThemeInitTask already put its values into colorCache.
                if (!new File(context.getFilesDir(), customStylePath).exists()) {
                    result = lookupColorFile(new File(ThemeUtils.getThemeDir(), customStylePath), targetRid);
                    if (result != null) {
                        return result;
                    }
                }
                // Same for colors.xml
                String colorsPath = new StringBuilder(tp)
                        .append(File.separator)
                        .append("values")
                        .append(File.separator)
                        .append("colors.xml")
                        .toString();
                if (!new File(context.getFilesDir(), colorsPath).exists()) {
                    result = lookupColorFile(new File(ThemeUtils.getThemeDir(), colorsPath), targetRid);
                    if (result != null) {
                        return result;
                    }
                }
                // Look up from host app resources
                result = resolveColorResource(targetRid);
            }
        }
        return result;
    }

    /**
     * Copies each non-null name and value pair from the parsed file into colorCache, overwriting
     * earlier values; a missing file, an empty result or a released loader leaves the cache
     * unchanged.
     */
    final void loadColorFile(File colorFile) {
        if (released.get()) {
            return;
        }
        if (colorFile.exists()) {
            ArrayMap<String, Integer> colors = (ArrayMap) new ColorResourceParser().parseFile(colorFile.getPath());
            if (colors != null && !colors.isEmpty()) {
                for (String rid : colors.keySet()) {
                    Integer value = colors.get(rid);
                    if (value != null) {
                        synchronized (colorCache) {
                            colorCache.put(rid, value);
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the whole file on each call and returns only the requested value; nothing is cached.
     */
    private Integer lookupColorFile(File colorFile, String targetRid) {
        if (released.get()) {
            return null;
        }
        if (colorFile.exists()) {
            ArrayMap<String, Integer> colors = (ArrayMap) new ColorResourceParser().parseFile(colorFile.getPath());
            if (colors != null && !colors.isEmpty() && colors.containsKey(targetRid)) {
                return colors.get(targetRid);
            }
        }
        return null;
    }

    // ================================================================
    //  Internal: Drawable Resolution
    // ================================================================

    final Drawable resolveDrawable(String tp, ThemeResource configInfo, String rid, int width, int height) {
        // Without a config or config name, the host drawable named rid is used, and for the host
        // package, the host drawable named by the config. Otherwise theme bitmaps are loaded at
        // the given size, one per state into a StateListDrawable or a single BitmapDrawable, and a
        // failed bitmap falls back to the host drawable named by the config.
        if (released.get()) {
            return null;
        }
        new StringBuilder(" configInfo=").append(configInfo);
        if (configInfo == null || TextUtils.isEmpty(configInfo.resName)) {
            return loadDrawableResource(rid);
        }
        Drawable drawable = null;
        if (tp.equals(context.getPackageName())) {
            drawable = loadDrawableResource(configInfo.resName);
        } else if (!configInfo.statusList.isEmpty()) {
            StateListDrawable stateDrawable = new StateListDrawable();
            int i = 0;
            for (String resPath : configInfo.statusResPaths) {
                Bitmap bitmap = loadThemeBitmap(tp, resPath, width, height);
                if (bitmap != null && !bitmap.isRecycled()) {
                    int[] states = configInfo.getStatusColors(i);
                    stateDrawable.addState(states, new BitmapDrawable(context.getResources(), bitmap));
                    i++;
                } else {
                    // Load failed: return default drawable
                    new StringBuilder(" load fail:").append(configInfo.resName);
                    // One missing state bitmap discards the partly built StateListDrawable.
                    return loadDrawableResource(configInfo.resName);
                }
            }
            drawable = stateDrawable;
        } else {
            Bitmap bitmap = loadThemeBitmap(tp, configInfo.resPath, width, height);
            if (bitmap != null && !bitmap.isRecycled()) {
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            } else {
                // Load failed: return default drawable
                drawable = loadDrawableResource(configInfo.resName);
            }
        }
        return drawable;
    }

    /**
     * Looks resName up as a drawable in the host app's own package; an id of 0 from getIdentifier
     * means no such resource, and null is returned.
     */
    private Drawable loadDrawableResource(String resName) {
        if (released.get()) {
            return null;
        }
        Resources res = context.getResources();
        int resId = res.getIdentifier(resName, "drawable", context.getPackageName());
        if (resId != 0) {
            return ContextCompat.getDrawable(context, resId);
        }
        return null;
    }

    /**
     * Ids that also appear in colorConfigs come back as a ColorStateList, others as an int color;
     * unlike its neighbours, this method does not check released.
     */
    private Object resolveColorResource(String resName) {
        Resources res = context.getResources();
        int resId = res.getIdentifier(resName, "color", context.getPackageName());
        if (resId == 0) {
            return null;
        }
        if (colorConfigs.containsKey(resName)) {
            return ContextCompat.getColorStateList(context, resId);
        } else {
            return ContextCompat.getColor(context, resId);
        }
    }

    /**
     * Tries four candidates under tp/resPath in order: files dir with .jj, files dir with .png,
     * shared theme dir with .jj, then .png; the first that decodes wins. For example, tp t and
     * resPath icon start with filesDir/t/icon.jj.
     */
    private Bitmap loadThemeBitmap(String tp, String resPath, int width, int height) {
        if (released.get() || TextUtils.isEmpty(resPath)) {
            return null;
        }
        Bitmap bitmap = null;
        resPath = new StringBuilder(tp)
                .append(File.separator)
                .append(resPath)
                .toString();
        // Files dir first, then the shared theme directory
        bitmap = decodeBitmap(new File(context.getFilesDir(), resPath + ".jj"), width, height);
        if (bitmap == null) {
            bitmap = decodeBitmap(new File(context.getFilesDir(), resPath + ".png"), width, height);
        }
        if (bitmap == null) {
            bitmap = decodeBitmap(new File(ThemeUtils.getThemeDir(), resPath + ".jj"), width, height);
        }
        if (bitmap == null) {
            bitmap = decodeBitmap(new File(ThemeUtils.getThemeDir(), resPath + ".png"), width, height);
        }
        return bitmap;
    }

    /**
     * Decodes synchronously through Picasso's get, scaled down only, fitted inside width by
     * height, as RGB_565, which has no alpha; an IOException is printed and yields null.
     */
    private Bitmap decodeBitmap(File bitmapFile, int width, int height) {
        if (released.get()) {
            return null;
        }
        Bitmap bitmap = null;
        if (bitmapFile.exists()) {
            new StringBuilder(" file=").append(bitmapFile.getPath());
            try {
                RequestCreator request = Picasso.with(context)
                        .load(Uri.fromFile(bitmapFile))
                        .resize(width, height)
                        .onlyScaleDown()
                        .centerInside();
                Bitmap.Config config = Bitmap.Config.RGB_565;
                request.config(config);
                bitmap = request.get();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return bitmap;
    }

    // ================================================================
    //  Internal: Synchronization
    // ================================================================

    final void awaitReady() {
        // Blocks the caller until the current init has finished, and starts init lazily when no
        // latch exists; after release it returns at once without restarting anything.
        if (released.get()) {
            return;
        }
        CountDownLatch latch;
        // Reading loadLatch under the same lock that init and release hold guarantees a non-null
        // latch is captured.
        synchronized (this) {
            if (loadLatch == null) {
                init();
            }
            latch = loadLatch;
        }
        if (!loaded.get()) {
            try {
                // An interrupt ends the wait early; the caller then continues as if loading had
                // finished.
                latch.await();
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
                new StringBuilder(" e=").append(e);
            }
        }
    }

    // ================================================================
    //  Builder Factory
    // ================================================================

    public final ThemeRequest forResource(String rid) {
        // An empty id is rejected here, whereas ThemeRequest.load would skip it without any
        // callback.
        if (TextUtils.isEmpty(rid)) {
            throw new IllegalArgumentException("rid must not be empty.");
        }
        return new ThemeRequest(this, rid);
    }

    // ================================================================
    //  Callback Interface
    // ================================================================

    public interface ValueCallback {
        /**
         * Receives an Integer, a ColorStateList, a caller's default or null, depending on the path
         * that produced it.
         */
        void onValue(Object value);
    }

}
