/*
 * Posted by the gesture setting screen; run opens the gesture action picker with type 3 and
 * from_where 1.
 */
package com.calbevex.easytouch.ui350;

import android.content.Intent;

/**
 * The guide's next step: the long-press action picker, in guide mode.
 */
final class GuideGestureShowRunnable implements Runnable {
    final GuideGestureSettingActivity activity;

    GuideGestureShowRunnable(GuideGestureSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skips the launch when the screen is already closing, so the picker does not open over a
        // finishing screen.
        if (activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, GestureSelectActivity350.class);
        intent.putExtra("type", 3);
        intent.putExtra("from_where", 1);
        activity.startActivity(intent);
    }
}
