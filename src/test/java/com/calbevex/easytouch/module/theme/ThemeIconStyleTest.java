/*
 * Checks that choosing a server icon style in the editor downloads it and recolours the previewed
 * panel labels. The qualifier fixes the screen at 360x640 dp and xhdpi. Before the editor is built
 * the loader is put back on the app's own package (a value is requested, the current package set,
 * the loader released and initialised again), so the preview starts from the app's colours. A
 * ThemeServer on port 8080 is started before the test and stopped after it.
 */
package com.calbevex.easytouch.module.theme;

import static com.calbevex.easytouch.module.theme.ThemeTestHost.await;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;
import com.calbevex.easytouch.module.theme.view.activity.ThemeEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import stubserver.ThemeServer;

/**
 * The editor's icon page lists the server's icon styles after the app's own; a chosen style is
 * downloaded and its colours are applied to the previewed panel icons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeIconStyleTest {
    private static final String AMBER = "com.calbevex.easytouch.icon.amber";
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
    public void chosenIconStyleIsDownloadedAndColoursTheIcons() {
        Application app = ThemeTestHost.storage();
        // the app's own theme is in use, freshly loaded
        ThemeLoader2.getInstance(app).getValue("selector_color_icon", value -> { }, null);
        ThemeUtils.setCurrentThemePackage(app.getPackageName());
        ThemeLoader2.getInstance(app).release();
        ThemeLoader2.getInstance(app).init();

        ThemeEditActivity editor = Robolectric.buildActivity(ThemeEditActivity.class).setup().get();
        editor.viewPager.setCurrentItem(2);
        RecyclerView styles = editor.findViewById(R.id.icon_style);
        // The server's styles are listed after the app's own, so at least two children must be
        // present before child 1, the first server style, can be clicked.
        await("the server's icon style", () -> styles.getChildCount() >= 2);
        styles.getChildAt(1).performClick();

        // The page is the style list's grandparent; the label of the first main panel button on
        // that page is the previewed icon whose text colour is polled.
        View page = (View) styles.getParent().getParent();
        TextView label = page.findViewById(R.id.btn_main_panel_0).findViewById(R.id.label);
        // The message is built once, when await is called, so it reports the colour from before
        // the wait; the condition compares against the exact colour parsed from the hex string.
        await("the style's icon colour, now " + Integer.toHexString(label.getCurrentTextColor()),
                () -> label.getCurrentTextColor() == Color.parseColor("#FFFFB300"));
        // The style's colors file in the theme directory shows that the style was downloaded and
        // unpacked, not only picked.
        assertTrue(new File(ThemeUtils.getThemeDir(), AMBER + "/values/colors.xml").exists());
    }
}
