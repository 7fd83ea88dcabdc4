/*
 * Walks the theme editor as a user does: the change picture button asks for an ACTION_PICK result,
 * the test answers with a generated 600x600 magenta PNG, the editor then asks ClipPictureActivity
 * for a crop, and the crop result is fed back before the save menu opens the name dialog.
 * Robolectric does not launch started activities, so each request is read from the editor's
 * shadow, the crop activity is built from its intent, and results go back through receiveResult in
 * the order the editor asked. The second test first picks a server icon style and checks that the
 * cropped picture replaces that style's launcher icon. Native graphics mode gives real bitmap
 * encoding and decoding.
 */
package com.calbevex.easytouch.module.theme;

import static com.calbevex.easytouch.module.theme.ThemeTestHost.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;
import com.calbevex.easytouch.module.theme.view.activity.ClipPictureActivity;
import com.calbevex.easytouch.module.theme.view.activity.MyThemeActivity;
import com.calbevex.easytouch.module.theme.view.activity.ThemeEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.ThemeServer;

/**
 * A custom theme made from a picture: pick it for the float button, crop it, save the theme under a
 * name; the new theme is applied and My themes opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeEditTest {

    @Test
    public void pictureBecomesANamedCustomTheme() throws Exception {
        Application app = ThemeTestHost.storage();
        ThemeTestHost.bindService();
        File picture = magentaPicture(app);

        ThemeEditActivity editor = Robolectric.buildActivity(ThemeEditActivity.class).setup().get();
        ShadowActivity shadowEditor = shadowOf(editor);
        editor.findViewById(R.id.btn_change_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowEditor.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // receiveResult finds the pending request by the intent the editor started, so the editor
        // gets RESULT_OK with the picture's file URI as data under that request.
        shadowEditor.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // Handling the picked picture is expected to start the crop screen at once, so the next
        // for-result request is read without waiting.
        ShadowActivity.IntentForResult crop = shadowEditor.getNextStartedActivityForResult();
        assertEquals(ClipPictureActivity.class.getName(), crop.intent.getComponent().getClassName());
        ActivityController<ClipPictureActivity> clipController =
                Robolectric.buildActivity(ClipPictureActivity.class, crop.intent).setup();
        ClipPictureActivity clip = clipController.get();
        // Each poll draws the whole decor view onto an off-screen 1080x1920 canvas, so work done
        // during drawing runs before the source image view is checked for a drawable.
        Canvas screen = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        await("the picture behind the crop box", () -> {
            clip.getWindow().getDecorView().draw(screen);
            return ((ImageView) clip.findViewById(R.id.src_pic)).getDrawable() != null;
        });
        // On the crop screen this menu id confirms the crop; it has to finish with RESULT_OK and a
        // result intent, which is handed back to the editor under the crop request's intent.
        clip.onOptionsItemSelected(new RoboMenuItem(R.id.menu_theme_edit));
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        shadowEditor.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());

        // On the editor the same menu id opens the name dialog; getLatestDialog returns the dialog
        // shown most recently.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_theme_edit));
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.theme_name)).setText("Magenta");
        nameDialog.findViewById(R.id.btn_positive).performClick();

        // The test expects a saved custom theme's package name to start with u_, so polling for
        // that prefix waits until the theme is both saved and applied.
        await("the custom theme to be applied", () -> ThemeUtils.getCurrentThemePackage().startsWith("u_"));
        String pkg = ThemeUtils.getCurrentThemePackage();
        // The saved strings file is read as UTF-8 and must contain the typed name; its full text
        // is the failure message.
        String strings = new String(Files.readAllBytes(
                new File(ThemeUtils.getThemeDir(), pkg + "/values/strings.xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(strings, strings.contains("Magenta"));
        assertTrue(new File(ThemeUtils.getThemeDir(), pkg + "/drawable-hdpi/btn_assistivetouch.jj").exists());
        // peekNextStartedActivity looks without taking the intent off the queue, so the condition
        // can be checked again on each poll until My themes is started.
        await("My themes", () -> {
            Intent next = shadowEditor.peekNextStartedActivity();
            return next != null && MyThemeActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /** The picture cropped for the float button is the saved theme's icon, also over a chosen icon style's own. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void croppedPictureOutlivesTheChosenIconStyle() throws Exception {
        // This test needs the server's icon styles but the class has no setup or teardown hooks,
        // so it starts its own server on port 8080 and stops it in finally.
        ThemeServer server = new ThemeServer(ThemeTestHost.THEME_DATA, 8080).start();
        try {
            Application app = ThemeTestHost.storage();
            ThemeTestHost.bindService();
            File picture = magentaPicture(app);
            ThemeEditActivity editor = Robolectric.buildActivity(ThemeEditActivity.class).setup().get();
            ShadowActivity shadowEditor = shadowOf(editor);
            // Page 2 of the pager holds the icon style list; the app's own styles come first, so
            // waiting for at least two children and clicking child 1 picks a server style.
            editor.viewPager.setCurrentItem(2);
            RecyclerView styles = editor.findViewById(R.id.icon_style);
            await("the server's icon style", () -> styles.getChildCount() >= 2);
            styles.getChildAt(1).performClick();
            // The style's launcher icon file in the theme directory appears only once the download
            // is done, so its presence shows the style is in place before the picture is picked.
            File amberIcon = new File(ThemeUtils.getThemeDir(), "com.calbevex.easytouch.icon.amber/drawable-hdpi/ic_launcher.jj");
            await("the icon style's download", amberIcon::exists);

            editor.findViewById(R.id.btn_change_pic).performClick();
            ShadowActivity.IntentForResult pick = shadowEditor.getNextStartedActivityForResult();
            shadowEditor.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            ShadowActivity.IntentForResult crop = shadowEditor.getNextStartedActivityForResult();
            ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, crop.intent).setup().get();
            Canvas screen = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
            await("the picture behind the crop box", () -> {
                clip.getWindow().getDecorView().draw(screen);
                return ((ImageView) clip.findViewById(R.id.src_pic)).getDrawable() != null;
            });
            clip.onOptionsItemSelected(new RoboMenuItem(R.id.menu_theme_edit));
            // Same pick and crop steps as the first test, but the crop result code is not asserted
            // here.
            shadowEditor.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
            editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_theme_edit));
            Dialog nameDialog = ShadowDialog.getLatestDialog();
            ((EditText) nameDialog.findViewById(R.id.theme_name)).setText("Amber");
            nameDialog.findViewById(R.id.btn_positive).performClick();

            // Matching both files byte for byte shows that the launcher icon in the saved theme is
            // the cropped picture, not the downloaded style's icon.
            await("the custom theme to be applied", () -> ThemeUtils.getCurrentThemePackage().startsWith("u_"));
            File drawables = new File(ThemeUtils.getThemeDir(), ThemeUtils.getCurrentThemePackage() + "/drawable-hdpi");
            assertArrayEquals(Files.readAllBytes(new File(drawables, "btn_assistivetouch.jj").toPath()),
                    Files.readAllBytes(new File(drawables, "ic_launcher.jj").toPath()));
        } finally {
            server.stop();
        }
    }

    /**
     * eraseColor fills every pixel of the 600x600 bitmap, so any crop of it stays magenta; the PNG
     * goes into the app's cache directory and its file is returned for the pick result.
     */
    private static File magentaPicture(Application app) throws Exception {
        File picture = new File(app.getCacheDir(), "picture.png");
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }
}
