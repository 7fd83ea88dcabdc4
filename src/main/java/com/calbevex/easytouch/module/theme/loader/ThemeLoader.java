/*
 * Static helpers that find, check, read and delete theme folders named by package. The current
 * theme is read from the app's files dir, and other themes from ThemeUtils.getThemeDir().
 * getVersion looks in both locations and deleteTheme clears both. Each theme folder holds a locale
 * values strings.xml, falling back to values/strings.xml, along with drawable-hdpi images and an
 * optional version.info. All lookups share the application context captured when the class is
 * initialized.
 */
package com.calbevex.easytouch.module.theme.loader;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.FileUtils;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ThemeLoader {
    /**
     * Taken from the application singleton when the class is first loaded, so that instance must
     * already exist by then.
     */
    private static Context context = ETApplication.getInstance();

    /**
     * Returns theme package names in discovery order without duplicates. Without the storage
     * permission the list is empty, even without the app's own package.
     */
    public static List<String> listThemes(boolean onlyUserTheme) {
        List<String> themes = new ArrayList();
        if (PermissionHelper.hasPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // The full list starts with this app's package, then the current theme package unless
            // it duplicates that or is a user theme.
            if (!onlyUserTheme) {
                themes.add(context.getPackageName());
                String themePkg = ThemeUtils.getCurrentThemePackage();
                if (!themes.contains(themePkg) && !ThemeUtils.isUserTheme(themePkg)) {
                    themes.add(themePkg);
                }
            }
            File themeDir = ThemeUtils.getThemeDir();
            // A missing theme dir or an empty listing leaves the list as built so far.
            if (themeDir != null && themeDir.exists()) {
                List<File> files = FileUtils.listFiles(themeDir);
                if (!(files == null || files.isEmpty())) {
                    for (File file : files) {
                        if (file.isDirectory()) {
                            String pkgName = file.getName();
                            if (!themes.contains(pkgName)) {
                                // In user-only mode a folder counts only when it is a user theme.
                                // Otherwise it must be an EasyTouch package that is either not
                                // installed or can be launched.
                                if (onlyUserTheme) {
                                    if (ThemeUtils.isUserTheme(pkgName)) {
                                        themes.add(pkgName);
                                    }
                                } else if (ThemeUtils.isEasyTouchPackage(pkgName) && (!ThemeUtils.isThemeInstalled(pkgName) || ActivityLauncher.canLaunch(pkgName))) {
                                    themes.add(pkgName);
                                }
                            }
                        }
                    }
                }
            }
        }
        return themes;
    }

    // A theme needs a strings.xml and a floating button image
    public static boolean isValidTheme(String packageName) {
        File themeDir = ThemeUtils.getThemeDir();
        if (themeDir == null || !themeDir.exists()) {
            return false;
        }
        File rootDir = new File(themeDir, packageName);
        // The locale values folder is tried first and the plain values folder second.
        String appNamePath = new StringBuilder(rootDir.getPath()).append(File.separator).append(ThemeUtils.getValuesFolder()).append(File.separator).append("strings.xml").toString();
        String appNamePath2 = new StringBuilder(rootDir.getPath()).append(File.separator).append("values").append(File.separator).append("strings.xml").toString();
        String previewPath = new StringBuilder(rootDir.getPath()).append(File.separator).append("drawable-hdpi").append(File.separator).append("btn_assistivetouch.png").toString();
        String previewPath2 = new StringBuilder(rootDir.getPath()).append(File.separator).append("drawable-hdpi").append(File.separator).append("btn_assistivetouch.jj").toString();
        // Both conditions must hold: a folder with either strings.xml, plus either the png or the
        // jj button image.
        if (rootDir.exists() && rootDir.isDirectory() && (FileUtils.exists(appNamePath) || FileUtils.exists(appNamePath2))) {
            return FileUtils.exists(previewPath) || FileUtils.exists(previewPath2);
        } else {
            return false;
        }
    }

    public static String getAppName(String packageName) {
        File rootDir;
        File appNameFile;
        // The current theme is read from the files dir, while any other theme is read from the
        // theme dir.
        if (packageName.equals(ThemeUtils.getCurrentThemePackage())) {
            rootDir = context.getFilesDir();
        } else {
            rootDir = ThemeUtils.getThemeDir();
        }
        appNameFile = new File(rootDir, new StringBuilder(packageName).append(File.separator).append(ThemeUtils.getValuesFolder()).append(File.separator).append("strings.xml").toString());
        if (!appNameFile.exists()) {
            // Falls back to values/strings.xml when the locale folder has none.
            appNameFile = new File(rootDir, new StringBuilder(packageName).append(File.separator).append("values").append(File.separator).append("strings.xml").toString());
        }
        if (appNameFile.exists()) {
            HashMap<String, String> map = (HashMap) new AppNameParser().parseFile(appNameFile.getPath());
            // Returns null when neither strings.xml exists, the parse gives null, or no app_name
            // key is present.
            if (map != null && map.containsKey("app_name")) {
                return map.get("app_name");
            }
        }
        return null;
    }

    public static String getPreviewPath(String packageName) {
        File rootDir;
        if (packageName.equals(ThemeUtils.getCurrentThemePackage())) {
            rootDir = context.getFilesDir();
        } else {
            rootDir = ThemeUtils.getThemeDir();
        }
        // Only the jj launcher image is looked for; the result is null when it is absent.
        File previewFile = new File(rootDir, new StringBuilder(packageName).append(File.separator).append("drawable-hdpi").append(File.separator).append("ic_launcher.jj").toString());
        return previewFile.exists() ? previewFile.getPath() : null;
    }

    public static int getVersion(String packageName) {
        // The files dir copy takes precedence. For example, a version.info there holding "12"
        // gives 12, and when neither copy yields a number the default is 8.
        int version = readVersion(new File(context.getFilesDir(), new StringBuilder(packageName).append(File.separator).append("version.info").toString()));
        if (version == -1) {
            version = readVersion(new File(ThemeUtils.getThemeDir(), new StringBuilder(packageName).append(File.separator).append("version.info").toString()));
        }
        if (version == -1) {
            return 8;
        }
        return version;
    }

    /**
     * Deletes the theme's folder in both the theme dir and the files dir, skipping any that is
     * absent.
     */
    public static void deleteTheme(String packageName) {
        File themeDir = new File(ThemeUtils.getThemeDir(), packageName);
        if (themeDir.exists()) {
            FileUtils.delete(themeDir);
        }
        File sysThemeDir = new File(context.getFilesDir(), packageName);
        if (sysThemeDir.exists()) {
            FileUtils.delete(sysThemeDir);
        }
    }

    /**
     * Returns -1 when the file is missing, empty or not an integer; callers treat -1 as "not
     * found".
     */
    private static int readVersion(File versionFile) {
        String version;
        if (versionFile.exists()) {
            version = FileUtils.readText(versionFile);
        } else {
            version = null;
        }
        if (!TextUtils.isEmpty(version)) {
            try {
                return Integer.parseInt(version);
            } catch (NumberFormatException e) {
                LogUtils.logException("ThemeLoader", e);
                ThrowableExtension.printStackTrace(e);
            }
        }
        return -1;
    }
}
