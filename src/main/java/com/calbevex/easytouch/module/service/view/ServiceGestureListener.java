/*
 * Forwards the floating ball's gestures to the service's presenter as numbered gestures, with the
 * ball as the view: single click 1, double 2, triple 3, long press 4.
 */
package com.calbevex.easytouch.module.service.view;

import android.view.MotionEvent;
import android.view.View;

final class ServiceGestureListener implements FloatButtonView.GestureListener {
    final EasyTouchService service;

    ServiceGestureListener(EasyTouchService service) {
        this.service = service;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Each touch restarts the tip timer, and returning false reports the touch as not
        // consumed.
        service.resetTipTimer();
        return false;
    }

    @Override
    public final void onSingleClick() {
        service.presenter.onGesture(1, service.floatingBall);
    }

    @Override
    public final void onLongPress() {
        service.presenter.onGesture(4, service.floatingBall);
    }

    @Override
    public final void onDoubleClick() {
        service.presenter.onGesture(2, service.floatingBall);
    }

    @Override
    public final void onTripleClick() {
        service.presenter.onGesture(3, service.floatingBall);
    }
}
