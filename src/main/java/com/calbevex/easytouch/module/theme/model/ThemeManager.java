/*
 * Process-wide holder for the three editable theme images, types 0 to 2, used while a custom theme
 * is built. Contexts register and unregister on thread 0. The first register creates the slots and
 * posts ThemeRefreshTask to thread 1 to load each drawable. The last unregister sets released,
 * removes that task, clears state and drops the singleton, so the next getInstance builds a new
 * manager. saveTheme must run on thread 1 and writes the edited images plus a display name into a
 * new user theme directory.
 */
package com.calbevex.easytouch.module.theme.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.util.ArraySet;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.DeviceEnvironment;
import com.calbevex.easytouch.base.util.DrawableUtils;
import com.calbevex.easytouch.base.util.FileUtils;
import com.calbevex.easytouch.base.util.IoUtils;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;
import com.calbevex.easytouch.module.theme.model.entity.EditThemeInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThemeManager {
    /**
     * Slots 0, 1 and 2 are created in register; accessors expect that to have happened and a type
     * in that range, since SparseArray.get returns null for any other key.
     */
    public SparseArray<EditThemeInfo> themeInfos = new SparseArray<>(3);
    public boolean modified;
    public ChangeListener listener;
    public ThemeIconStyleModel resourceCloser;
    public String previousThemeDir;

    private Runnable refreshTask;

    /**
     * Checked by drawable and load callbacks so that results arriving after the last unregister
     * are dropped.
     */
    AtomicBoolean released = new AtomicBoolean(false);
    /**
     * Acts as a reference count of registered contexts; being a set, registering the same context
     * twice counts once, and a single unregister removes it.
     */
    private Set<Context> contexts = new ArraySet<>();
    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile ThemeManager instance;
    Context appContext;

    private ThemeManager() {
        appContext = ETApplication.getInstance();
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    public final void register(Context owner) {
        TaskRunner.ensureThread(0);
        // Setup runs only for the first registration; later ones just join the set.
        if (contexts.isEmpty()) {
            for (int i = 0; i < 3; ++i) {
                themeInfos.put(i, new EditThemeInfo(i));
            }
            // Clears a released flag left by an earlier teardown of this same instance before the
            // new loads start.
            released.set(false);
            refreshTask = new ThemeRefreshTask(this);
            TaskRunner.post(1, refreshTask);
        }
        contexts.add(owner);
    }

    public final void unregister(Context owner) {
        TaskRunner.ensureThread(0);
        contexts.remove(owner);
        // The last context leaving triggers full teardown in the steps below.
        if (contexts.isEmpty()) {
            released.set(true);
            TaskRunner.remove(1, refreshTask);
            refreshTask = null;
            modified = false;
            listener = null;
            previousThemeDir = null;
            if (resourceCloser != null) {
                resourceCloser.dispose();
                resourceCloser = null;
            }
            synchronized (ThemeManager.class) {
                // Cleared under the same lock getInstance uses, so the next call creates a fresh
                // manager; code still holding this one sees released set to true.
                instance = null;
            }
        }
    }

    public final boolean isInited2(int type) {
        return themeInfos.get(type).isInited();
    }

    public final void setRoundDegree(int degree, int type) {
        EditThemeInfo editThemeInfo = themeInfos.get(type);
        Drawable drawable = editThemeInfo.getRawDrawable();
        // In an Arabic locale the slider value is mirrored; for example, degree 30 becomes 70.
        int n = DeviceEnvironment.isArabicLocale() ? 100 - degree : degree;
        // Integer math: degree 40 with intrinsic height 120 gives 40 × 120 / 200 = 24; 100 gives
        // half the height. Math.abs keeps negative inputs non-negative.
        int cornerRadius = (n * drawable.getIntrinsicHeight() / 200);
        editThemeInfo.setRoundDegree(degree);
        editThemeInfo.getChangedDrawable().setCornerRadius(Math.abs(cornerRadius));
    }

    public final void setBitmap(int type, Bitmap bitmap) {
        EditThemeInfo editThemeInfo = themeInfos.get(type);

        // The source bitmap is recycled only when resizing produced a different bitmap, so a
        // bitmap returned as is stays usable.
        Bitmap resizedBmp = DrawableUtils.toBitmap(bitmap, editThemeInfo.getWidth(), editThemeInfo.getHeight());
        if (!bitmap.isRecycled() && resizedBmp != bitmap) {
            bitmap.recycle();
        }

        editThemeInfo.setRawDrawable(new BitmapDrawable(appContext.getResources(), resizedBmp));
        editThemeInfo.setChangedDrawable(RoundedBitmapDrawableFactory.create(appContext.getResources(), resizedBmp));
        // Re-applies the slot's stored degree so the new image keeps its corner radius.
        setRoundDegree(editThemeInfo.getRoundDegree(), type);
    }


    public final Drawable getChangedDrawable2(int type) {
        // Only types 0, 1 and 2 are accepted.
        if (type < 0 || type >= 3) {
            throw new RuntimeException(" 类型错误：请确保type取值为：BITMAP_TYPE_FLAOT_BUTTON|BITMAP_TYPE_ICON|BITMAP_TYPE_SEARCH|BITMAP_TYPE_PANEL");
        }

        EditThemeInfo editThemeinfo = themeInfos.get(type);
        return editThemeinfo.getChangedDrawable();
    }

    public final void notifyChanged() {
        // modified is set even when no listener is attached.
        modified = true;
        if (listener != null) {
            listener.onChanged();
        }
    }

    public final String saveTheme(String str) {
        // Must be called on thread 1; it does file I/O throughout.
        TaskRunner.ensureThread(1);
        File themeRootFile = ThemeUtils.getThemeDir();
        // With no theme directory nothing is written and null is returned.
        if (themeRootFile == null) {
            new StringBuilder("fail themeRootFile=").append(themeRootFile);
            return null;
        }
        // & is escaped first so the & inside "&lt;" is not escaped again. For example, "A&<B"
        // becomes "A&amp;&lt;B".
        if (str.contains("&")) {
            str = str.replace("&", "&amp;");
        }
        if (str.contains("<")) {
            str = str.replace("<", "&lt;");
        }
        String pckName = ThemeUtils.getCurrentThemePackage();
        // The new directory name is derived from the current theme package, which is also the
        // directory copied first.
        String name = ThemeUtils.makeUserThemeName(pckName);
        File file = new File(themeRootFile, pckName);
        File dest = new File(themeRootFile, name);
        dest.mkdirs();
        if (file.exists()) {
            FileUtils.copyDirectory(file.getPath(), dest.getPath());
        }
        // The previous theme directory, when set and different from the current one, is copied
        // into dest after the current one.
        if (!TextUtils.isEmpty(previousThemeDir) && !previousThemeDir.equals(pckName)) {
            File prevFile = new File(themeRootFile, previousThemeDir);
            if (prevFile.exists()) {
                FileUtils.copyDirectory(prevFile.getPath(), dest.getPath());
            }
        }
        File drawableFile = new File(dest, "drawable-hdpi");
        if (!drawableFile.exists() || !drawableFile.isDirectory()) {
            drawableFile.mkdirs();
        }
        new StringBuilder(" drawableDir=").append(drawableFile.getPath());

        // Each slot is written as a full-quality PNG named after its resource identifier with a
        // .jj suffix; width × height × 4 is only the buffer's starting size.
        for (int i = 0; i < themeInfos.size(); i++) {
            EditThemeInfo info = themeInfos.valueAt(i);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(info.getWidth() * info.getHeight() * 4);
            info.getSavedBitmap().compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] arr = bos.toByteArray();
            FileUtils.writeStream(new ByteArrayInputStream(arr), new File(drawableFile, info.getResIdentifier() + ".jj"));

            // The type 0 image is also saved as ic_launcher.jj.
            if (info.getBitmapType() == 0) {
                FileUtils.writeStream(new ByteArrayInputStream(arr), new File(drawableFile, "ic_launcher.jj"));
            }
        }

        // values* directories copied from the source themes are deleted so the freshly written
        // strings.xml is the only values folder.
        FileUtils.deleteMatching(dest, "^values.*");
        File strFile = new File(dest, "values");
        if (!strFile.exists() || !strFile.isDirectory()) {
            strFile.mkdirs();
        }

        // str is inserted already escaped; for example, "My<Theme" is written as "My&lt;Theme".
        String xmlContent = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n <resources> \r\n <string name=\"app_name\">" + str +
                "</string> \r\n </resources>";
        File localStrFile = new File(strFile, "strings.xml");
        FileOutputStream stringStream = null;

        try {
            stringStream = new FileOutputStream(localStrFile, false);
            stringStream.write(xmlContent.getBytes());
            stringStream.flush();
        } catch (IOException e) {
            // A write failure is only printed; the directory name is still returned.
            ThrowableExtension.printStackTrace(e);
        } finally {
            IoUtils.closeQuietly(stringStream);
        }

        return name;
    }

    final void loadDrawable(int type) {
        // The load is asynchronous; ThemeDrawableCallback fills this slot later.
        final EditThemeInfo info = themeInfos.get(type);
        ThemeLoader2.getInstance(appContext)
                .forResource(info.getResIdentifier())
                .setSize(info.getWidth(), info.getHeight())
                .load(null, new ThemeDrawableCallback(this, info));
    }

    /**
     * The change callback
     */
    public interface ChangeListener {
        void onChanged();
    }
}
