/*
 * A Robolectric test for the main receiver's handling of a theme uninstall broadcast. It seeds the
 * current theme package, calls ServiceBinding.install on the application, then sends the uninstall
 * broadcast. After that it checks three things: the change-theme result broadcast, the stored
 * theme package, and the restarted float-button service.
 */
package com.calbevex.easytouch.module.main.view.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calbevex.easytouch.base.baseclass.Prefs;
import com.calbevex.easytouch.module.main.remote.ServiceBinding;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;
import com.calbevex.easytouch.module.service.view.EasyTouchService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientMainReceiverTest {

    /**
     * Returns the newest change-theme broadcast sent so far, or null if none was sent; the test's
     * await condition polls it.
     */
    private static Intent lastChangeThemeResult(Application app) {
        Intent result = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.calbevex.easytouch.ACTION_CHANGE_THEME".equals(i.getAction())) {
                result = i;
            }
        }
        return result;
    }

    /** Uninstalling the current theme re-applies the built-in one: stored, service restarted, result sent. */
    @Test
    public void uninstallThemeBroadcastReappliesDefaultTheme() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the service store is cleared here, since the test reads and writes only the current
        // theme package.
        Prefs.clear(ServicePrefs.InstanceHolder.INSTANCE);
        ServicePrefs.InstanceHolder.INSTANCE.setCurrentThemePkgName("com.example.theme");
        ServiceBinding.install(app);

        Intent uninstall = new Intent("com.calbevex.easytouch.ACTION_UNINSTALL_THEME");
        // Restricting the broadcast to the app's own package makes it reach the app's receivers
        // just as an in-app send would.
        uninstall.setPackage(app.getPackageName());
        // The package in the broadcast equals the stored current theme, so the receiver takes the
        // path that replaces the current theme.
        uninstall.putExtra("tag_theme_package", "com.example.theme");
        app.sendBroadcast(uninstall);

        ServiceBinding.await(() -> lastChangeThemeResult(app) != null);
        assertTrue(lastChangeThemeResult(app).getBooleanExtra("tag_change_theme_result", false));
        // The built-in theme is stored as the application's own package name.
        assertEquals(app.getPackageName(), ServicePrefs.InstanceHolder.INSTANCE.getCurrentThemePkgName());
        Intent restarted = shadowOf(app).getNextStartedService();
        // Starts without the panel extra are skipped. The extra is present on the start that is
        // found, so the true default on the next check is never used.
        while (restarted != null && !restarted.hasExtra("tag_show_float_panel")) {
            restarted = shadowOf(app).getNextStartedService();
        }
        assertEquals(EasyTouchService.class.getName(), restarted.getComponent().getClassName());
        assertFalse(restarted.getBooleanExtra("tag_show_float_panel", true));
    }

}
