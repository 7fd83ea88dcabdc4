package com.calbevex.easytouch.module.function.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbevex.easytouch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Boost from the float button: the animation plays over the button, the background work runs, and
 * the result dialog tells what was freed.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanTaskControllerTest {

    @Test
    public void cleanPlaysAnimationThenShowsResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        View button = new View(app);
        parent.addView(button);
        final boolean[] ended = {false};

        CleanTaskController controller = CleanTaskController.create(parent).setSourceView(button)
                .setLocation(new int[2]).setFromMainPanel(false).setAnimationListener(() -> ended[0] = true);
        controller.startClean();
        assertEquals(View.INVISIBLE, button.getVisibility());

        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        assertTrue(ended[0]);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(1, parent.getChildCount());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.message);
        String expected = app.getString(R.string.error_clean_memory_cleanly);
        assertTrue(message.getText().length() > 0);
        assertTrue(controller.freedBytes > 0 || expected.contentEquals(message.getText()));
    }
}
