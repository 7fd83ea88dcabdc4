/*
 * Copies a theme file, given by a content Uri, into the app's files directory under the theme's
 * package name, then hands off to theme switching. On success it dispatches an event, runs a
 * string loader for the package and, once that completes, queues ChangeThemeTask. On failure it
 * broadcasts ACTION_CHANGE_THEME with a false result. Every exception in the copy step is logged
 * and treated as a failure unless the theme was already counted as applied.
 */
package com.calbevex.easytouch.module.main.view.broadcast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.calbevex.easytouch.base.baseclass.DefaultSubscriber;
import com.calbevex.easytouch.base.util.FileUtils;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.main.loader.MainLoaders;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 应用主题异步任务
 */
final class ApplyThemeTask implements Runnable {
    private final ClientMainReceiver receiver;
    private final Context context;
    private final String themePackage;
    private final Uri themeFileUri;
    private final boolean showFloatPanel;

    ApplyThemeTask(ClientMainReceiver receiver, Context context, String themePackage, Uri themeFileUri, boolean showFloatPanel) {
        this.receiver = receiver;
        this.context = context;
        this.themePackage = themePackage;
        this.themeFileUri = themeFileUri;
        this.showFloatPanel = showFloatPanel;
    }

    @Override
    public final void run() {
        Context ctx = this.context;
        String pkg = this.themePackage;
        Uri uri = this.themeFileUri;
        // Stays false unless the copy step leaves a usable result. An exception thrown before it
        // is set true leaves it false, while one thrown afterwards, during deletion of the old
        // file, still counts as applied.
        boolean applied = false;

        try {
            String currentTheme = ThemeUtils.getCurrentThemePackage();
            // The target is named after the package inside getFilesDir(). The canonical-path check
            // means a package such as "../x" resolves outside the directory and aborts the task
            // with an IOException, which ends in the failure broadcast.
            File finalFile = new File(ctx.getFilesDir(), pkg);
            if (!isInsideDir(ctx.getFilesDir(), finalFile)) {
                throw new IOException("Invalid theme package: " + pkg);
            }
            // Copying is skipped for the app's own package, and for the current theme when its
            // file is already present; otherwise the Uri is read in full. When the app's own
            // package is passed, as after an uninstall, the Uri may be null and is never opened.
            if (!pkg.equals(ctx.getPackageName()) && (!pkg.equals(currentTheme) || !finalFile.exists())) {
                ParcelFileDescriptor pfd = ctx.getContentResolver().openFileDescriptor(uri, "r");
                // The nested finally blocks close the stream and then the descriptor even when the
                // write throws.
                try {
                    FileDescriptor fd = pfd.getFileDescriptor();
                    // An invalid descriptor writes nothing, and the missing file is then caught by
                    // the check below.
                    if (fd.valid()) {
                        FileInputStream fis = new FileInputStream(fd);
                        try {
                            FileUtils.write(fis, finalFile.getPath());
                        } finally {
                            fis.close();
                        }
                    }
                } finally {
                    pfd.close();
                }
            }

            // Fails when a foreign theme still has no file after the copy step; the app's own
            // package always counts as applied, with or without a file.
            if (!pkg.equals(ctx.getPackageName()) && !finalFile.exists()) {
                applied = false;
            } else {
                if (finalFile.exists()) {
                    File apkMarker = new File(finalFile, "apk");
                    apkMarker.createNewFile();
                }

                applied = true;
                // The previous theme's file is deleted only when it was a foreign theme and
                // differs from the new one, so re-applying the current theme keeps its file. The
                // same canonical-path check guards the delete.
                if (!currentTheme.equals(ctx.getPackageName()) && !pkg.equals(currentTheme)) {
                    // 删除旧主题文件
                    File oldThemeFile = new File(ctx.getFilesDir(), currentTheme);
                    if (isInsideDir(ctx.getFilesDir(), oldThemeFile)) {
                        FileUtils.delete(oldThemeFile);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logException("ClientMainReceiver", e);
            ThrowableExtension.printStackTrace(e);
        }

        if (applied) {
            // Event 37 with argument 3 and the package is sent before loading. After the loader
            // completes, event 21 is sent and ChangeThemeTask is queued with the original flags.
            EventDispatcher.getInstance().dispatch(37, Integer.valueOf(3), pkg);
            (new MainLoaders.StringLoader()).execute(new DefaultSubscriber<Void>() {
                @Override
                public final void onComplete() {
                    EventDispatcher.getInstance().dispatch(21, null, null);
                    TaskRunner.execute(0, new ChangeThemeTask(context, showFloatPanel, themePackage));
                }
            }, pkg);
        } else {
            Intent intent = new Intent("com.calbevex.easytouch.ACTION_CHANGE_THEME");
            intent.putExtra("tag_change_theme_result", false);
            ctx.sendBroadcast(intent);
        }
    }

    /**
     * Appending the separator makes a sibling such as "files-other" fail the prefix test against
     * "files". The directory itself fails too, because its canonical path lacks the trailing
     * separator, so an empty package name is rejected.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }
}
