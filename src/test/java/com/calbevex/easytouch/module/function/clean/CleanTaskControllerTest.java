/*
 * Starts the floating service through ServiceTestSupport, places the boost action on panel slot 0
 * and taps its icon. The first test finds the rocket view inside the panel and waits until a
 * dialog other than the one noted before the tap is the latest. It then checks each view's end
 * state and that the result dialog shows text. The second test writes a 4 by 4 GIF under the theme
 * path in the files directory and checks that the GIF view sits over the tapped icon. The After
 * hook stops the service so each test starts it fresh.
 */
package com.calbevex.easytouch.module.function.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.action.ActionHelper.ActionType;
import com.calbevex.easytouch.module.service.view.PanelItemView;
import com.calbevex.easytouch.module.service.view.ServiceTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Boost from the panel of the running service: with the default theme the rocket plays over the item's icon to its
 * end, then the result dialog tells what was freed.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanTaskControllerTest {

    @After
    public void stopService() {
        // Stopping after each test keeps one test's panel and windows out of the next.
        ServiceTestSupport.stop();
    }

    /**
     * Depth-first search that tests v itself first and returns the first view of the given type,
     * or null. The loop condition checks for a ViewGroup each time, so a leaf view ends the loop
     * at once.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void boostFromPanelPlaysRocketThenShowsResult() {
        ServiceTestSupport.start();
        int boostType = ActionType.ACTION_ACCELERATE_KEY.id;
        PanelItemView boost = ServiceTestSupport.placeOnPanel(0, String.valueOf(boostType));
        View panel = ServiceTestSupport.panel();
        // The dialog that is latest before the tap is kept so the wait below can tell when a new
        // one appears.
        Dialog picker = ShadowDialog.getLatestDialog();

        boost.getIconView().performClick();
        CleanMasterAnimView rocket = find(panel, CleanMasterAnimView.class);
        assertNotNull(rocket);
        // The tap has set an animation on the icon by this point.
        assertNotNull(boost.getIconView().getAnimation());
        // A new latest dialog marks the end of the rocket run, so the state checks below read the
        // final views.
        ServiceTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != picker);

        // the mask showed, the rocket launched, the view hid and left with its layer, the icon is back
        assertEquals(View.VISIBLE, rocket.maskView.getVisibility());
        assertEquals(View.INVISIBLE, rocket.rocketIcon.getVisibility());
        assertEquals(View.GONE, rocket.getVisibility());
        // No AbsoluteLayout is left in the panel, which shows the rocket's layer was removed.
        assertNull(find(panel, AbsoluteLayout.class));
        assertEquals(View.VISIBLE, boost.getIconView().getVisibility());
        assertTrue(boost.getIconView().isEnabled());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.message);
        // The text only has to be non-empty, because the freed amount depends on the run.
        assertTrue(message.getText().length() > 0);
    }

    /** A theme that ships a GIF boost animation: from the panel it plays over the tapped Boost icon. */
    @Test
    public void themeGifPlaysOverTheTappedIcon() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Writing a GIF at this path gives the theme a GIF boost animation.
        File gif = new File(app.getFilesDir(), app.getPackageName() + "/raw/clean_anim.etjj");
        // The package and raw directories must exist before ImageIO can write the file.
        gif.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "gif", gif);
        // The service starts only after the GIF is in place.
        ServiceTestSupport.start();
        PanelItemView boost = ServiceTestSupport.placeOnPanel(0, String.valueOf(ActionType.ACTION_ACCELERATE_KEY.id));

        int[] icon = new int[2];
        boost.getIconView().getLocationOnScreen(icon);
        boost.getIconView().performClick();
        CleanMasterAnimGifView anim = find(ServiceTestSupport.panel(), CleanMasterAnimGifView.class);
        int[] shown = new int[2];
        anim.getLocationOnScreen(shown);
        // The GIF view is centred across the icon's width: for a 100 pixel icon and a largeSize of
        // 80, it starts 10 pixels right of the icon's left edge. Its top matches the icon's top.
        assertEquals(icon[0] + (boost.getIconView().getWidth() - CleanTaskController.largeSize) / 2, shown[0]);
        assertEquals(icon[1], shown[1]);
    }
}
