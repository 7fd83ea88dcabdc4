/*
 * Drives the float button with synthetic touch events and checks what each gesture does. A single
 * tap opens the panel and vibrates, and a press held over idle(700) hides the button into a
 * notification. A drag moves the button's window and stores the new position in ServicePrefs. The
 * last test binds the running service to the old gesture settings screen and sets the long-press
 * action through the selection grid. It then checks that the triple-tap action is unchanged and
 * that a long press now starts the home screen.
 */
package com.calbevex.easytouch.module.service.view;

import static com.calbevex.easytouch.module.service.view.ServiceTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.bean.GestureAction;
import com.calbevex.easytouch.module.action.ActionHelper.ActionType;
import com.calbevex.easytouch.module.main.remote.ServiceBinding;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;
import com.calbevex.easytouch.ui350.GestureSelectActivity350;
import com.calbevex.easytouch.ui350.GuideGestureSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 2: taps, long press and drag on the float button run the stored gesture actions. */
@RunWith(RobolectricTestRunner.class)
public class FloatButtonGestureTest {

    @After
    public void stopService() {
        ServiceTestSupport.stop();
    }

    /**
     * Builds a one-pointer MotionEvent with both down time and event time set to now, and
     * dispatches it straight to the view; x and y are in view-local coordinates.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void singleTapOpensPanelAndVibrates() {
        EasyTouchService service = ServiceTestSupport.start();
        // Vibration is switched on before the tap, so the assertion on the vibrator shadow has a
        // recorded duration to read.
        ServicePrefs.InstanceHolder.INSTANCE.setVibrateSetting(true);

        ServiceTestSupport.tap(service.floatingBall);
        idle(1000);

        assertEquals(View.VISIBLE, service.mainPanel.getVisibility());
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).getMilliseconds() > 0);
    }

    @Test
    public void longPressHidesButtonToNotificationBar() {
        EasyTouchService service = ServiceTestSupport.start();
        FloatButtonView ball = service.floatingBall;

        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        // Holding the down event across 700 ms before the up is what makes this touch a long press
        // and not a tap.
        idle(700);
        touch(ball, MotionEvent.ACTION_UP, 10, 10);
        idle(500);

        assertEquals(View.GONE, ball.getVisibility());
        assertTrue(ServicePrefs.InstanceHolder.INSTANCE.isNotificationExist());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The test polls until the notification with this id exists, then asserts on it.
        ServiceTestSupport.waitFor(() -> shadowOf(nm).getNotification(10201) != null);
        assertNotNull(shadowOf(nm).getNotification(10201));
    }

    @Test
    public void dragMovesWindowAndSavesPosition() {
        EasyTouchService service = ServiceTestSupport.start();
        FloatButtonView ball = service.floatingBall;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        // The start y is read from the same LayoutParams object that the drag is expected to
        // update in place.
        int startY = params.y;

        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        // Moves 100 and then 150 pixels below the down point, so the touch ends as a drag and not
        // a tap.
        touch(ball, MotionEvent.ACTION_MOVE, 10, 110);
        touch(ball, MotionEvent.ACTION_MOVE, 10, 160);
        touch(ball, MotionEvent.ACTION_UP, 10, 160);
        idle(100);

        assertNotEquals(startY, params.y);
        // The saved x and y must equal the window's final values, so the save must use the
        // position left by the last move.
        assertEquals(params.x, ServicePrefs.InstanceHolder.INSTANCE.getFloatButtonX());
        assertEquals(params.y, ServicePrefs.InstanceHolder.INSTANCE.getFloatButtonY());
    }

    /** The old gesture screen's "Long press" row shows and sets the running service's long press, not its triple tap. */
    @Test
    public void oldScreensLongPressRowSetsTheLongPress() {
        Application app = RuntimeEnvironment.getApplication();
        EasyTouchService service = ServiceTestSupport.start();
        // Routes bindService for the service's component to the running instance's binder, so the
        // settings screen talks to this service and not to a new one.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EasyTouchService.class),
                service.onBind(new Intent(app, EasyTouchService.class)));
        ServicePrefs prefs = ServicePrefs.InstanceHolder.INSTANCE;
        // The triple-tap action is kept so it can be compared after the edit; slot 3 is the one
        // checked unchanged, and slot 4 is the one the home pick must change.
        String tripleTap = prefs.getGestureAction(3);

        ActivityController<GuideGestureSettingActivity> screen = Robolectric.buildActivity(GuideGestureSettingActivity.class).setup();
        TextView longPress = screen.get().findViewById(R.id.long_press_value);
        assertEquals(app.getString(R.string.hide_float_button), longPress.getText().toString());

        screen.get().findViewById(R.id.long_press_layout).performClick();
        // The row click only records a started intent, so the selection activity is built by hand
        // from that intent.
        Intent select = shadowOf(app).getNextStartedActivity();
        GridView grid = Robolectric.buildActivity(GestureSelectActivity350.class, select).setup().get().findViewById(R.id.gridview);
        int home = 0;
        // Walks grid positions upward from 0 until it reaches the item whose action is the home
        // key id.
        while (((GestureAction) grid.getItemAtPosition(home)).action != ActionType.ACTION_HOME_KEY.id) {
            home++;
        }
        grid.performItemClick(null, home, home);
        // Waits until the long-press action string starts with the home key id followed by an
        // underscore.
        ServiceBinding.await(() -> prefs.getGestureAction(4).startsWith(ActionType.ACTION_HOME_KEY.id + "_"));
        assertEquals(tripleTap, prefs.getGestureAction(3));
        // The screen is paused and resumed before the row label is checked for the home screen
        // text.
        screen.pause().resume();
        assertEquals(app.getString(R.string.home_screen), longPress.getText().toString());

        touch(service.floatingBall, MotionEvent.ACTION_DOWN, 10, 10);
        idle(700);
        touch(service.floatingBall, MotionEvent.ACTION_UP, 10, 10);
        // The long press now runs the home action, which shows as a started activity with the home
        // category.
        ServiceTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
