/*
 * Covers the path from shop to applied theme against a ThemeServer on port 8080 that serves
 * ThemeTestHost.THEME_DATA: the shop lists the server's Ocean theme, a tap starts the preview, and
 * its start button downloads and applies the package. The test then checks the unpacked files in
 * the theme directory and in the app's files directory, that EasyTouchService was started again,
 * and that the loader draws the float button from the new theme. Native graphics mode gives real
 * bitmap decoding, which the final pixel check needs. The server is started before each test and
 * stopped after it, even on failure.
 */
package com.calbevex.easytouch.module.theme;

import static com.calbevex.easytouch.module.theme.ThemeTestHost.await;
import static com.calbevex.easytouch.module.theme.ThemeTestHost.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.service.view.EasyTouchService;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.module.theme.loader.ThemeRequest;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;
import com.calbevex.easytouch.module.theme.view.activity.ThemePreviewActivity;
import com.calbevex.easytouch.module.theme.view.activity.ThemeShopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.ThemeServer;

/**
 * A theme chosen in the shop is downloaded from the stand-in server, unpacked, copied into the
 * app's files and applied: the float service restarts on it and gets the theme's button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeApplyTest {
    private static final String OCEAN = "com.calbevex.easytouch.theme.ocean";
    private ThemeServer server;

    @Before
    public void setUp() throws Exception {
        server = new ThemeServer(ThemeTestHost.THEME_DATA, 8080).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void usingAShopThemeDownloadsAndAppliesIt() {
        Application app = ThemeTestHost.storage();
        ThemeTestHost.bindService();
        ThemeShopActivity shop = Robolectric.buildActivity(ThemeShopActivity.class).setup().get();
        View root = shop.getWindow().getDecorView();
        await("the shop list", () -> findText(root, "Ocean") != null);

        ((View) findText(root, "Ocean").getParent().getParent()).performClick();
        Intent preview = shadowOf(shop).getNextStartedActivity();
        assertEquals(ThemePreviewActivity.class.getName(), preview.getComponent().getClassName());
        ThemePreviewActivity activity = Robolectric.buildActivity(ThemePreviewActivity.class, preview).setup().get();
        activity.findViewById(R.id.theme_start_use).performClick();

        // Polling on the current theme package, not a fixed wait, covers download, unpacking,
        // copying and applying; the file checks below run only once the switch is seen.
        await("the theme to be applied", () -> OCEAN.equals(ThemeUtils.getCurrentThemePackage()));
        assertTrue(new File(ThemeUtils.getThemeDir(), OCEAN + "/values/strings.xml").exists());
        assertTrue(new File(app.getFilesDir(), OCEAN + "/drawable-hdpi/btn_assistivetouch.jj").exists());
        // getNextStartedService returns the earliest start request not yet read, which is expected
        // to be the restart of EasyTouchService.
        Intent restarted = shadowOf(app).getNextStartedService();
        assertEquals(EasyTouchService.class.getName(), restarted.getComponent().getClassName());
        // the float button the restarted service asks for is the theme's blue one, not the app's grey one
        ThemeRequest button = ThemeLoader2.getInstance(app).forResource("btn_assistivetouch").setSize(96, 96);
        button.themeName = OCEAN;
        int centre = ((BitmapDrawable) button.get()).getBitmap().getPixel(48, 48);
        assertTrue(Integer.toHexString(centre), Color.blue(centre) > 180 && Color.red(centre) < 40);
    }
}
