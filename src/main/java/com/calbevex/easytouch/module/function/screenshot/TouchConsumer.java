/*
 * Touch listener that claims every event by returning true, so the view it is set on takes all
 * touches. It holds no state, so one shared instance is enough.
 */
package com.calbevex.easytouch.module.function.screenshot;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumer implements View.OnTouchListener {
    static final View.OnTouchListener INSTANCE = new TouchConsumer();

    private TouchConsumer() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
