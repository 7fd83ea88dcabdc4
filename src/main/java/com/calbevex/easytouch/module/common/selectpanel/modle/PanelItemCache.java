/*
 * Keeps a process-wide cache of panel entries for four data types (indexes 0 to 3), filled on a
 * background queue by one PanelLoadTask per type. A caller calls acquire with a context, flags and
 * a panel type, and acquire starts loads for the types whose bit is set. When release drops the
 * last context, it takes the queued loaders off the queue, clears the singleton and unregisters
 * from event 35. getItems and getEnabledItems wait on the type's latch until its loader has
 * published a list, while search scans the current list without waiting. The items, loaded flags,
 * latches, panelType and released are shared between the loaders and these callers.
 */
package com.calbevex.easytouch.module.common.selectpanel.modle;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArraySet;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.DrawableUtils;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.selectpanel.modle.entity.PanelItemInfo;
import com.calbevex.easytouch.util.NameUtils;
import com.calbevex.easytouch.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class PanelItemCache implements EventDispatcher.EventListener {
    private static volatile PanelItemCache instance;
    @SuppressWarnings("CanBeFinal")
    public SparseArray<List<PanelItemInfo>> items = new SparseArray<>(4);
    /**
     * Per-type flag that the loader sets after it publishes. isLoaded still reports false once
     * released is set, whatever this holds.
     */
    AtomicBoolean[] loaded = new AtomicBoolean[4];
    /**
     * One-shot latch per type, counted down by that type's loader. An entry stays null until
     * acquire requests the type, so awaitLoaded, and with it getItems, needs the type to have been
     * requested first.
     */
    CountDownLatch[] loadLatches = new CountDownLatch[4];
    /**
     * One reusable loader per type, built once by the constructor and taken off the queue by the
     * final release.
     */
    private Runnable[] loaders = new Runnable[4];
    /**
     * The type-0 loader reads this to pick its action table. Every acquire overwrites it, so the
     * last caller's value wins.
     */
    int panelType = 1;
    private int showFlags = 65535;
    /**
     * The current holders. As a set, acquiring twice with the same context counts once, and
     * releasing one holder leaves the others in place.
     */
    private Set<Context> contexts = new ArraySet<>();
    /**
     * Once true, search returns null, isLoaded reports false, and the loaders skip their work.
     */
    AtomicBoolean released = new AtomicBoolean(false);

    private PackageManager packageManager;

    @Override
    public final void onEvent(int what, Object message1, Object message2) {
        // message1 must be a List<String> or null; any other type throws ClassCastException before
        // the switch is reached.
        List<String> extras = (List<String>) message1;
        switch (what) {
            // event 35 carries a list of permission names
            case 35:
                // Contacts reload only if READ_CONTACTS is in the list and contacts were
                // requested, because acquire creates list 2 only for a requested type.
                if (extras != null && extras.contains("android.permission.READ_CONTACTS")
                        && items.get(2) != null) {
                    // A pending latch is kept, so the load it waits for still wakes its waiters.
                    if (loadLatches[2].getCount() == 0) {
                        loadLatches[2] = new CountDownLatch(1);
                    }
                    // Cleared before submitting so isLoaded reports false until the new load finishes.
                    loaded[2].set(false);
                    TaskRunner.submit(2, loaders[2]);
                }
                break;
        }
    }

    /**
     * activityName is the lowercased full pinyin of the label, so lists end up ordered by that
     * spelling rather than by the raw label.
     */
    Comparator<PanelItemInfo> pinyinComparator =
            (lhs, rhs) -> lhs.activityName.compareTo(rhs.activityName);

    /**
     * Private, so getInstance is the only way to build one. Building it also creates the four
     * loaders bound to this instance.
     */
    private PanelItemCache() {
        packageManager = ETApplication.getInstance().getPackageManager();
        initLoaders();
    }

    /**
     * @return single instance
     */
    public static PanelItemCache getInstance() {
        // Double-checked locking: the volatile field lets this unlocked check see a fully built
        // object, and the second check inside the lock stops two threads from both constructing
        // one. After release clears it, the next call builds a fresh cache with no lists.
        if (instance == null) {
            synchronized (PanelItemCache.class) {
                if (instance == null) {
                    instance = new PanelItemCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for an empty query or after release. It returns an empty list when the type has
     * no list or nothing matches.
     */
    public final List<PanelItemInfo> search(int dataType, String searchStr) {
        if (TextUtils.isEmpty(searchStr) || released.get()) {
            return null;
        }
        TaskRunner.prepare(0);
        List<PanelItemInfo> subInfoList = new ArrayList<>();
        final List<PanelItemInfo> panelItemInfoList = items.get(dataType);
        if (panelItemInfoList != null) {
            // A loader replaces the list only when complete. On a concurrent change, whatever
            // matched so far is returned.
            try {
                for (PanelItemInfo info : panelItemInfoList) {
                    // The query is lowercased and trimmed before matching, e.g. " Cam" becomes
                    // "cam" and matches any entry whose activityName, label or initials contain
                    // "cam".
                    String lowerCase = searchStr.toLowerCase().trim();
                    if ((info.activityName != null && info.activityName.contains(lowerCase))
                            || (info.label != null && info.label.contains(lowerCase))
                            || (info.action != null && info.action.contains(lowerCase))) {
                        subInfoList.add(info);
                    }
                }
            } catch (ConcurrentModificationException e) {
                //ignore
            }
        }
        return subInfoList;
    }

    /**
     * Each loader captures this instance, so a cache built after a release has its own loaders and
     * flags.
     */
    private void initLoaders() {
        for (int i = 0; i < 4; i++) {
            loaded[i] = new AtomicBoolean(false);
            loaders[i] = new PanelLoadTask(this, i);
        }
    }

    public final void acquire(Context context, int showFlag, int panelType) {
        this.showFlags = showFlag;
        this.panelType = panelType;
        TaskRunner.prepare(0);
        // The first holder starts loads; later holders start only types not yet requested. Later
        // callers still overwrite showFlags and panelType.
        if (contexts.isEmpty()) {
            released.set(false);
            for (int i = 0; i < 4; i++) {
                // bit (i + 1) of the flags selects data type i
                if ((1 << i + 1 & showFlag) != 0) {
                    // The list is made before its loader runs, because the permission event
                    // reloads contacts only when their list exists.
                    if (items.get(i) == null) {
                        items.put(i, new ArrayList<>());
                    }
                    // Types whose loader already finished on this object are skipped, which keeps
                    // their lists and finished latches.
                    if (!isLoaded(i)) {
                        // Each load gets a new latch so that awaitLoaded waits for this run rather
                        // than passing through an old, finished one.
                        loadLatches[i] = new CountDownLatch(1);
                        TaskRunner.submit(2, loaders[i]);
                    }
                }
            }
            // Only the first holder registers, and only the last release unregisters, so one
            // registration covers every holder.
            EventDispatcher.getInstance().register(35, this);
        } else {
            for (int i = 0; i < 4; i++) {
                // A later holder starts a type only if its latch is still null, meaning no holder
                // has requested it yet. Types already loading or loaded are left alone.
                if ((1 << i + 1 & showFlag) != 0 && loadLatches[i] == null) {
                    if (items.get(i) == null) {
                        items.put(i, new ArrayList<>());
                    }
                    loadLatches[i] = new CountDownLatch(1);
                    TaskRunner.submit(2, loaders[i]);
                }
            }
        }
        // Added last, so the isEmpty test above sees the holders as they were before this caller.
        contexts.add(context);
    }

    public final void release(Context context) {
        TaskRunner.prepare(0);
        contexts.remove(context);
        // Only the last holder tears down; earlier releases just drop their context.
        if (contexts.isEmpty()) {
            released.set(true);
            for (int i = 0; i < 4; i++) {
                // This takes queued loaders off the queue. A loader already past its first
                // released check still publishes its list and counts down its latch, so anyone
                // waiting wakes.
                TaskRunner.remove(2, loaders[i]);
            }
            synchronized (PanelItemCache.class) {
                // After this the next getInstance builds a new cache, while code holding this
                // object keeps using it.
                instance = null;
            }
            EventDispatcher.getInstance().unregister(35, this);
            ETApplication.getInstance().sdkHelper.lock();
        }
    }

    /**
     * Adds one type-3 entry for each activity answering ACTION_CREATE_SHORTCUT, keyed
     * "package/activityClass", then sorts them. It returns with outlist unchanged once released.
     */
    final void loadShortcuts(List<PanelItemInfo> outlist) {
        if (released.get()) return;
        Intent shortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT, null);
        final List<ResolveInfo> matches = packageManager.queryIntentActivities(shortcutIntent, 0);
        for (ResolveInfo resolveInfo : matches) {
            PanelItemInfo info = new PanelItemInfo();
            info.type = 3;
            info.id = 201;
            String name = resolveInfo.loadLabel(packageManager).toString().trim();
            // A blank activity label falls back to the label of the owning application.
            if (TextUtils.isEmpty(name)) {
                name = packageManager.getApplicationLabel(resolveInfo.activityInfo.applicationInfo).toString();
            }
            if (!TextUtils.isEmpty(name)) {
                if (((name.charAt(0) == 'Â') || (name.charAt(0) == 160))) {
                    name = name.substring(1);
                }
            }
            info.packageName = resolveInfo.activityInfo.packageName;
            info.extra = resolveInfo.activityInfo.name;

            info.label = name;
            Drawable drawable = ActivityLauncher.getActivityIcon(resolveInfo.activityInfo, 160);
            // Icons taller than 96 pixels are redrawn as a 96 by 96 bitmap, e.g. a 144-pixel icon.
            // Null or smaller icons are kept as they are.
            if (drawable != null && drawable.getIntrinsicHeight() > 96) {
                Bitmap bitmap = DrawableUtils.toBitmap(drawable);
                bitmap = DrawableUtils.scaleBitmap(bitmap, 96.0, 96.0);
                drawable = new BitmapDrawable(bitmap);
            }
            info.icon = drawable;

            // These are the fields search and sort use: the full pinyin lowercased into
            // activityName, the initials into action, and the index letter into shortcut.
            String pinyin = PinyinUtils.toPinyin(info.label);
            info.activityName = NameUtils.getFullPinyin(pinyin).toLowerCase();
            info.action = NameUtils.getInitials(pinyin);
            info.shortcut = indexLetter(info.activityName);

            info.key = info.packageName + "/" + info.extra;

            outlist.add(info);
        }
        if (outlist.size() > 1) {
            Collections.sort(outlist, pinyinComparator);
        }
    }

    /**
     * Returns the first character of the pinyin when it is a letter, otherwise '#'. For example,
     * "weixin" gives 'w', while "360", "" and null give '#'.
     */
    static char indexLetter(String pinyin) {
        char indexLetter = '#';
        if (!TextUtils.isEmpty(pinyin)) {
            char letter = pinyin.charAt(0);
            if (Character.isLetter(letter)) {
                indexLetter = letter;
            }
        }
        return indexLetter;
    }

    /**
     * Returns a list of PanelItemInfo of the corresponding type.
     *
     * @param type data type index
     * @return List of PanelItemInfo
     */
    public final List<PanelItemInfo> getItems(int type) {
        TaskRunner.prepare(0);
        awaitLoaded(type);
        List list = items.get(type);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * Blocks like getItems, then keeps only non-null entries whose selected flag is set. It
     * returns an empty list when the type has no list.
     */
    public final List<PanelItemInfo> getEnabledItems(int type) {
        TaskRunner.prepare(0);
        awaitLoaded(type);
        List<PanelItemInfo> list = items.get(type);
        List<PanelItemInfo> enabledItems = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (PanelItemInfo info : list) {
                if (info != null && info.selected) {
                    enabledItems.add(info);
                }
            }
        }
        return enabledItems;
    }

    /**
     * Returns at once when isLoaded is true, otherwise waits for the loader's countDown. After
     * release isLoaded is false, so this always waits on the latch.
     */
    public final void awaitLoaded(int type) {
        if (!isLoaded(type)) {
            try {
                loadLatches[type].await();
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
                new StringBuilder(" e=").append(e);
            }
        }
    }

    public final boolean isLoaded(int type) {
        return !released.get() && loaded[type].get();
    }
}
