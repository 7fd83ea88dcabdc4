package com.calbevex.easytouch.module.theme;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbevex.easytouch.module.service.view.EasyTouchService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the theme, widget and search tests: granted storage, a mounted card with
 * free space, the service bound the way the system binds it, and a main looper that keeps running
 * while the app's background threads and the stand-in servers answer.
 */
public final class ThemeTestHost {
    public static final File THEME_DATA = new File("stubs/theme-server");

    private ThemeTestHost() {
    }

    public static Application storage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        return app;
    }

    /** Binds EasyTouchService for the app's remote loaders, as the system would. */
    public static EasyTouchService bindService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = new Intent(app, EasyTouchService.class);
        return bindService(Robolectric.buildService(EasyTouchService.class, intent).create().get());
    }

    /** Binds the already running service for the app's remote loaders. */
    public static EasyTouchService bindService(EasyTouchService service) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EasyTouchService.class),
                service.onBind(new Intent(app, EasyTouchService.class)));
        return service;
    }

    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The first shown view under root whose text is exactly text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Copies a theme package of the stand-in server's data into dir, as a finished download leaves it. */
    public static void copyPackage(String kind, String pkg, File dir) throws IOException {
        File src = new File(THEME_DATA, kind + "/" + pkg);
        for (File f : Files.walk(src.toPath()).map(java.nio.file.Path::toFile).toArray(File[]::new)) {
            File dest = new File(dir, pkg + f.getPath().substring(src.getPath().length()));
            if (f.isDirectory()) {
                dest.mkdirs();
            } else if (!f.getName().equals("catalog.properties")) {
                Files.copy(f.toPath(), dest.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
