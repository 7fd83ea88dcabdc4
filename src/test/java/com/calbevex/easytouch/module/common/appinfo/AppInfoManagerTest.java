/*
 * Robolectric check of AppInfoManager that fakes launcher activities through the shadow
 * LauncherApps, loads them with init, then adds one package, removes another and checks the
 * listener callbacks and containsPackage. Before each check, reflection resets three singletons
 * and the static app cache, so every check works against its own application. The activity helper
 * builds the LauncherActivityInfo entries. waitFor polls because the add and remove callbacks
 * arrive asynchronously.
 */
package com.calbevex.easytouch.module.common.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;

import com.calbevex.easytouch.module.compat.sdk.AppListCompat;
import com.calbevex.easytouch.module.compat.sdk.AppSourceProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppInfoManagerTest {

    /**
     * Replaces the holder's INSTANCE with a new AppInfoManager made through reflection, so the
     * constructor need not be accessible, and nulls the two compat singletons so they are rebuilt
     * with this check's context.
     */
    @Before
    public void freshSingletons() throws Exception {
        // The singletons keep the context of an earlier test's application.
        ReflectionHelpers.setStaticField(AppListCompat.class, "instance", null);
        ReflectionHelpers.setStaticField(AppSourceProvider.class, "instance", null);
        ReflectionHelpers.setStaticField(Class.forName(AppInfoManager.class.getName() + "$SingletonHolder"),
                "INSTANCE", ReflectionHelpers.callConstructor(AppInfoManager.class));
        // APP_CACHE is static and would otherwise still hold entries from an earlier check.
        AppInfoManager.APP_CACHE.clear();
    }

    /**
     * Fills an ActivityInfo whose class name is packageName + ".Main" (the value later compared
     * with className), wraps it for the current user, and calls the LauncherActivityInfo
     * constructor through reflection. Every entry gets uid 10100.
     */
    public static LauncherActivityInfo activity(Context context, String packageName, String label) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = packageName;
        info.name = packageName + ".Main";
        info.nonLocalizedLabel = label;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = 10100;
        info.applicationInfo.nonLocalizedLabel = label;
        LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(info, null, Process.myUserHandle());
        return ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class, internal));
    }

    /**
     * Returns as soon as the list has an entry, or after 250 rounds of idling the main looper and
     * sleeping 20 ms (about 5 s); it never fails by itself, and the assertions that follow catch a
     * timeout.
     */
    private static void waitFor(List<?> list) throws InterruptedException {
        for (int i = 0; i < 250 && list.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Installed apps are loaded once; installs and removals follow and reach the listeners. */
    @Test
    public void loadsInstalledAppsAndFollowsInstallsAndRemovals() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApps launcherApps = app.getSystemService(LauncherApps.class);
        UserHandle user = Process.myUserHandle();
        shadowOf(launcherApps).addActivity(user, activity(app, "com.example.mail", "Mail"));

        AppInfoManager manager = AppInfoManager.getInstance();
        manager.init();
        AppInfo mail = manager.getAppInfo("com.example.mail");
        assertEquals("com.example.mail.Main", mail.className);
        // Compared with the label LauncherApps reports, not the literal "Mail", so the check holds
        // whatever label the shadow resolves.
        assertEquals(launcherApps.getActivityList("com.example.mail", user).get(0).getLabel().toString(), mail.appName);

        // Copy-on-write lists, as the callbacks may run on a thread other than the one polling
        // them.
        final List<String> added = new CopyOnWriteArrayList<>();
        final List<String> removed = new CopyOnWriteArrayList<>();
        manager.addListener(new AppInfoListener<AppInfo>() {
            @Override
            public void onAdded(AppInfo item) {
                // Additions record the class name and removals the package name, which is why the
                // two expected strings differ in form.
                added.add(item.className);
            }

            @Override
            public void onRemoved(AppInfo item) {
                removed.add(item.packageName);
            }
        });

        // The activity is registered before the add notification, so the manager can find it when
        // it handles the new package.
        shadowOf(launcherApps).addActivity(user, activity(app, "com.example.notes", "Notes"));
        shadowOf(launcherApps).notifyPackageAdded("com.example.notes");
        waitFor(added);
        assertEquals("[com.example.notes.Main]", added.toString());
        assertTrue(manager.containsPackage("com.example.notes"));

        shadowOf(launcherApps).notifyPackageRemoved("com.example.mail");
        waitFor(removed);
        assertEquals("[com.example.mail]", removed.toString());
        assertFalse(manager.containsPackage("com.example.mail"));
    }
}
