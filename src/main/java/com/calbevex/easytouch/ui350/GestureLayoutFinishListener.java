package com.calbevex.easytouch.ui350;

import android.view.ViewTreeObserver;

/**
 * Places the guide hand once the grid has its place on screen.
 */
final class GestureLayoutFinishListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GestureSelectActivity350 activity;

    GestureLayoutFinishListener(GestureSelectActivity350 activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.postPositionUpdate();
    }
}
