/*
 * Checks how the keyboard watcher window reacts to height changes by calling its onSizeChanged
 * directly with new and old heights. A shrink from 1900 to 900 must lift the button above the
 * keyboard, and the reverse change must return it to its saved low y. A growth from 1850 to 1920
 * must lead, after idle(6000), to a showing prompt. Its positive button must hide the float button
 * and set the full-screen hide preference.
 */
package com.calbevex.easytouch.module.service.view;

import static com.calbevex.easytouch.module.service.view.ServiceTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: the watcher window moves the button above the keyboard and prompts to hide it over full-screen apps. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardWatcherTest {

    @After
    public void stopService() {
        ServiceTestSupport.stop();
    }

    @Test
    public void keyboardPushesButtonUpAndBack() {
        EasyTouchService service = ServiceTestSupport.start();
        // Smart hide is switched on before the size changes are fed in.
        ServicePrefs.InstanceHolder.INSTANCE.setSmartHide(true);
        FloatButtonView ball = service.floatingBall;
        // Puts the button at the bottom edge (screen height minus button size) and saves that as
        // its location. The keyboard case then has to move it, and the closing case has a place to
        // return to.
        int low = DensityUtil.getScreenHeight() - ball.buttonSize;
        ball.setY(low);
        ball.saveButtonLocation2((int) ball.getX(), low);

        // the keyboard opens: the watcher window loses more than 100dp of height
        service.floatingWidget.onSizeChanged(0, 900, 0, 1900);
        idle(300);
        // The expected y is the top of the keyboard less one button height: screen height minus
        // navigation bar height minus keyboardHeight minus buttonSize.
        assertEquals(DensityUtil.getScreenHeight() - DensityUtil.getNavigationBarHeight()
                - KeyboardWatcherView.keyboardHeight - ball.buttonSize, (int) ball.getY());

        service.floatingWidget.onSizeChanged(0, 1900, 0, 900);
        idle(300);
        assertEquals(low, (int) ball.getY());
    }

    @Test
    public void fullScreenPromptHidesButton() {
        EasyTouchService service = ServiceTestSupport.start();

        // a full-screen app hides the status bar: the watcher window grows a little
        service.floatingWidget.onSizeChanged(0, 1920, 0, 1850);
        // The long wait comes before the dialog lookup; getLatestDialog gives null when no dialog
        // was shown, and the next line would then throw instead of failing an assertion.
        idle(6000);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.btn_positive).performClick();
        idle(500);
        assertEquals(View.GONE, service.floatingBall.getVisibility());
        assertTrue(ServicePrefs.InstanceHolder.INSTANCE.isFullscreenHideToNotificationBar());
    }
}
