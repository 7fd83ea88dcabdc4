/*
 * Handler that moves the floating button to the position in a message, with x in arg1 and y in
 * arg2, converted by the button's toLayoutX and toLayoutY.
 */
package com.calbevex.easytouch.ui;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

final class PositionHandler extends Handler {

    final FloatImageButton button;

    PositionHandler(FloatImageButton button) {
        this.button = button;
    }

    @Override
    public final void handleMessage(Message msg) {
        int x = msg.arg1;
        int y = msg.arg2;

        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) button.getLayoutParams();
        lp.x = button.toLayoutX(x);
        lp.y = button.toLayoutY(y);

        // If the window manager rejects the update, the exception goes to the two calls below and
        // is logged, and the button stays where it was.
        try {
            button.windowManager.updateViewLayout(button, lp);
        } catch (Exception exception) {
            com.umeng.a.a_2.a(button.context, exception);
            com.c.a.a_2.b(button.context, exception.getMessage());
            exception.printStackTrace();
        }
    }
}
