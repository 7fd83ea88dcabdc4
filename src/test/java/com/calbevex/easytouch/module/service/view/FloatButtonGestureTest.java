package com.calbevex.easytouch.module.service.view;

import static com.calbevex.easytouch.module.service.view.ServiceTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2: taps, long press and drag on the float button run the stored gesture actions. */
@RunWith(RobolectricTestRunner.class)
public class FloatButtonGestureTest {

    @After
    public void stopService() {
        ServiceTestSupport.stop();
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void singleTapOpensPanelAndVibrates() {
        EasyTouchService service = ServiceTestSupport.start();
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
        idle(700);
        touch(ball, MotionEvent.ACTION_UP, 10, 10);
        idle(500);

        assertEquals(View.GONE, ball.getVisibility());
        assertTrue(ServicePrefs.InstanceHolder.INSTANCE.isNotificationExist());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ServiceTestSupport.waitFor(() -> shadowOf(nm).getNotification(10201) != null);
        assertNotNull(shadowOf(nm).getNotification(10201));
    }

    @Test
    public void dragMovesWindowAndSavesPosition() {
        EasyTouchService service = ServiceTestSupport.start();
        FloatButtonView ball = service.floatingBall;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        int startY = params.y;

        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_MOVE, 10, 110);
        touch(ball, MotionEvent.ACTION_MOVE, 10, 160);
        touch(ball, MotionEvent.ACTION_UP, 10, 160);
        idle(100);

        assertNotEquals(startY, params.y);
        assertEquals(params.x, ServicePrefs.InstanceHolder.INSTANCE.getFloatButtonX());
        assertEquals(params.y, ServicePrefs.InstanceHolder.INSTANCE.getFloatButtonY());
    }
}
