/*
 * Runs the background part of ThemeLoader2.init. It settles the current theme package, parses the
 * icon and color configs from assets, loads the theme's color files into colorCache and
 * precomputes some color configs into resourceCache. The steps after the package choice are
 * skipped once the loader is released, and I/O failures only print a trace. It ends by setting
 * loaded and counting down the latch captured at construction, which wakes threads blocked in
 * awaitReady.
 */
package com.calbevex.easytouch.module.theme.loader;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.base.util.ActivityLauncher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

final class ThemeInitTask implements Runnable {

    private final ThemeLoader2 loader;
    // The latch of the init that started this task; a later release or init may replace the field.
    private final CountDownLatch latch;

    ThemeInitTask(ThemeLoader2 loader) {
        this.loader = loader;
        this.latch = loader.loadLatch;
    }

    @Override
    public final void run() {
        ThemeLoader2 l = loader;
        String pkg = ThemeUtils.getCurrentThemePackage();
        // A theme that has an installed apk directory but that ActivityLauncher.isLaunchable
        // rejects is replaced by the host app's package, which is saved as current; deleteTheme
        // then receives the host package, since pkg is reassigned first.
        if (ThemeUtils.isThemeInstalled(pkg) && !ActivityLauncher.isLaunchable(pkg)) {
            pkg = l.context.getPackageName();
            ThemeUtils.setCurrentThemePackage(pkg);
            ThemeLoader.deleteTheme(pkg);
        }
        l.themePackage = pkg;

        // Parse icon resource configuration
        if (!l.released.get()) {
            IconResourceParser iconParser = new IconResourceParser();
            try {
                InputStream xmlIconStream = l.context.getAssets().open("raw/themeIcons.xml");
                l.iconConfigs = (ArrayMap) iconParser.parse(xmlIconStream);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        try {
            // Load the theme's own color values
            String tp = l.themePackage;
            // Color files are read only for a theme other than the host app, because resolveColor
            // takes host colors from the app's own resources.
            if (!l.released.get() && !TextUtils.isEmpty(tp) && !l.context.getPackageName().equals(tp)) {
                String stylecolorsPath = new StringBuilder(tp)
                        .append(File.separator)
                        .append("values")
                        .append(File.separator)
                        .append("stylecolors.xml")
                        .toString();
                File stylecolorsFile = new File(l.context.getFilesDir(), stylecolorsPath);
                // The files-dir copy wins, the shared theme directory is the fallback, and
                // loadColorFile ignores a path that exists in neither.
                if (!stylecolorsFile.exists()) {
                    stylecolorsFile = new File(ThemeUtils.getThemeDir(), stylecolorsPath);
                }
                // stylecolors.xml is loaded before colors.xml, so for a name present in both, the
                // colors.xml value is the one left in colorCache.
                l.loadColorFile(stylecolorsFile);
                String colorsPath = new StringBuilder(tp)
                        .append(File.separator)
                        .append("values")
                        .append(File.separator)
                        .append("colors.xml")
                        .toString();
                File colorFile = new File(l.context.getFilesDir(), colorsPath);
                if (!colorFile.exists()) {
                    colorFile = new File(ThemeUtils.getThemeDir(), colorsPath);
                }
                l.loadColorFile(colorFile);
            }
            // Parse color resource configuration
            if (!l.released.get()) {
                ComplexColorParser colorParser = new ComplexColorParser();
                InputStream xmlColorsStream = l.context.getAssets().open("raw/themeColors.xml");
                l.colorConfigs = (ArrayMap) colorParser.parse(xmlColorsStream);

                Set<String> keys = l.colorConfigs.keySet();
                for (String targetRid : keys) {
                    ThemeResource configInfo = l.colorConfigs.get(targetRid);
                    if (configInfo == null) {
                        continue;
                    }
                    // Only configs of type 3 or 4 are resolved eagerly; their value, an Integer, a
                    // ColorStateList or null, is stored under the config key so getValue can
                    // answer from resourceCache.
                    if (configInfo.type == 3
                            || configInfo.type == 4) {
                        Object value = l.resolveColor(l.themePackage, configInfo.resName);
                        synchronized (l.resourceCache) {
                            l.resourceCache.put(targetRid, value);
                        }
                    }
                }
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Reached even when the parsing above failed with an IOException, so awaitReady waiters
        // are still released.
        l.loaded.set(true);
        latch.countDown();
    }
}
