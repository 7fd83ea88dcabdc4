package com.calbevex.easytouch.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.calbevex.easytouch.base.baseclass.DefaultSubscriber;
import com.calbevex.easytouch.base.util.FileUtils;
import com.calbevex.easytouch.module.bean.ThemeBean;
import com.calbevex.easytouch.module.common.prefs.AppSettings;
import com.calbevex.easytouch.module.pushmessage.gcm.RegisterTask;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Theme files and records of the older theme shop, kept in the program's theme folder and
 * preferences; the push registration goes to the program's register server.
 */
public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /** The theme folder, ending with a separator. */
    public static String getThemeDir() {
        return String.valueOf(ThemeUtils.getThemeDir()) + File.separator;
    }

    public static void deleteFile(File file) {
        FileUtils.delete(file);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("saved_themes", Context.MODE_PRIVATE);
    }

    /** Whether the bought theme was recorded. */
    public boolean isThemeSaved(Context context, ThemeBean theme) {
        return prefs(context).getStringSet("packages", new HashSet<String>()).contains(theme.packageName);
    }

    public void saveTheme(Context context, ThemeBean theme) {
        Set<String> packages = new HashSet<String>(prefs(context).getStringSet("packages", new HashSet<String>()));
        packages.add(theme.packageName);
        prefs(context).edit().putStringSet("packages", packages).apply();
    }

    /** A theme app was installed: it becomes the current theme. */
    public void onThemeInstalled(String packageName) {
        ThemeUtils.setCurrentThemePackage(packageName);
    }

    /**
     * Shows the current theme's image of that name in the view, else the app's own drawable of that
     * name. The theme folder and the last argument of the older theme layout are not needed:
     * ThemeLoader2 knows where the current theme keeps each image.
     */
    public void loadImage(ImageView view, Context context, String folder, String name, int flags) {
        ThemeLoader2.getInstance(context).forResource(name).into(view);
    }

    /** Uploads the push registration id; the server's answer code is kept as GcmHelper keeps it. */
    public void sendToken(Context context, String regId) {
        new RegisterTask().execute(new DefaultSubscriber<Integer>() {
            @Override
            public void onError(Throwable t) {
                AppSettings.Holder.INSTANCE.setPushMyServerRegCode(-1);
            }

            @Override
            public void onNext(Integer code) {
                AppSettings.Holder.INSTANCE.setPushMyServerRegCode(code.intValue());
            }
        }, new RegisterTask.RegisterParams(context, regId));
    }
}
