/*
 * Checks that a theme package copied into the theme directory shows up in My themes, and that
 * marking it in edit mode removes it from the list and from disk. ThemeTestHost.storage prepares
 * storage before the copy, and the activity is built only after the copy so that its first load
 * can find the package. await polls for the label to appear and then to vanish, because listing
 * and deleting do not finish within the calls that start them.
 */
package com.calbevex.easytouch.module.theme;

import static com.calbevex.easytouch.module.theme.ThemeTestHost.await;
import static com.calbevex.easytouch.module.theme.ThemeTestHost.findText;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;
import com.calbevex.easytouch.module.theme.view.activity.MyThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

/**
 * My themes lists a downloaded theme package under Official and deletes it in edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class MyThemeTest {
    private static final String FOREST = "com.calbevex.easytouch.theme.forest";

    @Test
    public void listsAndDeletesADownloadedTheme() throws Exception {
        ThemeTestHost.storage();
        ThemeTestHost.copyPackage("themes", FOREST, ThemeUtils.getThemeDir());
        MyThemeActivity activity = Robolectric.buildActivity(MyThemeActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        await("the downloaded theme in the list", () -> findText(root, "Forest") != null);

        // The first menu call enters edit mode, the click on the grandparent of the Forest label
        // marks that row, and the second call leaves edit mode; the test expects the deletion only
        // after that second call.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_modify));
        ((View) findText(root, "Forest").getParent().getParent()).performClick();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_modify));

        await("the theme to leave the list", () -> findText(root, "Forest") == null);
        // Besides leaving the list, the package directory itself must be gone from the theme
        // directory.
        assertFalse(new File(ThemeUtils.getThemeDir(), FOREST).exists());
    }
}
