package com.calbevex.easytouch.module.theme.loader;

import android.content.Context;
import android.text.TextUtils;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.AppConstants;
import com.calbevex.easytouch.base.util.DeviceEnvironment;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;
import com.calbevex.easytouch.module.theme.prefs.ThemePrefs;

import java.io.File;
import java.util.Locale;

public final class ThemeUtils {

    /**
     * Read at class load, so ETApplication must already have an instance. userThemePrefix depends
     * on it.
     */
    private static Context context = ETApplication.getInstance();
    private static String cachedDir;
    private static final String userThemePrefix = "u_" + context.getPackageName() + "_";

    /**
     * Get or create the shared theme directory.
     */
    public static File getThemeDir() {
        // The cached path is reused and recreated if deleted. If mkdirs fails, DeviceEnvironment
        // is asked again. The result may be null.
        File result;
        if (!TextUtils.isEmpty(cachedDir)) {
            result = new File(cachedDir);
            if (result.exists()) {
                return result;
            }
            if (result.mkdirs()) {
                return result;
            }
        }
        result = DeviceEnvironment.getAppStorageDir(context, "easytouch_theme");
        if (result != null) {
            cachedDir = result.getPath();
        }
        return result;
    }

    /**
     * Check if the package name belongs to a user-created theme.
     */
    public static boolean isUserTheme(String packageName) {
        // Matches any "u_" prefix, while isUserThemePackage requires "u_" plus the host package
        // and "_".
        return packageName.startsWith("u_");
    }

    /**
     * Check if a theme is currently installed.
     */
    public static boolean isThemeInstalled(String packageName) {
        // The current theme lives under filesDir and all others under the shared dir. Installed
        // means that base/pkg/apk exists.
        File baseDir = packageName.equals(getCurrentThemePackage())
                ? context.getFilesDir()
                : getThemeDir();
        return new File(baseDir, packageName + File.separator + "apk").exists();
    }

    /**
     * Check if the theme is a bundled Assistive Touch theme.
     */
    public static boolean isAssistiveTheme(String packageName) {
        return packageName.contains("com.calbevex.assistivetouch.theme");
    }

    /**
     * Check if the package name belongs to a user-created theme
     * prefixed with the current app package name.
     */
    public static boolean isUserThemePackage(String packageName) {
        return packageName.startsWith(userThemePrefix);
    }

    /**
     * Check if the package name starts with EasyTouch prefix.
     */
    public static boolean isEasyTouchPackage(String packageName) {
        return !TextUtils.isEmpty(packageName) && packageName.startsWith(AppConstants.PACKAGE_PREFIX);
    }

    /**
     * Generate a unique user theme name based on alias.
     */
    public static String makeUserThemeName(String themeAlias) {
        StringBuilder name = new StringBuilder("u_");
        // For "u_sky_1700", parts[1] is "sky", so the name becomes "u_sky_" plus the current
        // millis. An alias of exactly "u_" throws ArrayIndexOutOfBoundsException.
        if (themeAlias.startsWith("u_")) {
            String[] parts = themeAlias.split("_");
            name.append(parts[1]);
        } else {
            name.append(themeAlias);
        }
        name.append("_").append(System.currentTimeMillis());
        return name.toString();
    }

    /**
     * Get the current theme package name based on process.
     */
    public static String getCurrentThemePackage() {
        // Each process keeps the value in its own preference store.
        if (ETApplication.isMainProcess) {
            return ServicePrefs.InstanceHolder.INSTANCE.getCurrentThemePkgName();
        }
        return ThemePrefs.Holder.INSTANCE.getCurrentThemePkg();
    }

    /**
     * Set the current theme package name based on process.
     */
    public static void setCurrentThemePackage(String packageName) {
        if (ETApplication.isMainProcess) {
            ServicePrefs.InstanceHolder.INSTANCE.setCurrentThemePkgName(packageName);
        } else {
            ThemePrefs.Holder.INSTANCE.setCurrentThemePkg(packageName);
        }
    }

    /**
     * Get the values folder name for resources based on locale.
     *
     * @return "values-zh" for Chinese, "values-th" for Thai, otherwise "values"
     */
    public static String getValuesFolder() {
        // Only the language is compared, so every Chinese region maps to values-zh.
        String lang = Locale.getDefault().getLanguage();
        if ("zh".equals(lang)) {
            return "values-zh";
        }
        if ("th".equals(lang)) {
            return "values-th";
        }
        return "values";
    }
}
