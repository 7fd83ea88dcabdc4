package com.calbevex.easytouch.ui350;

/**
 * Shows the guide hand at the point worked out from the grid.
 */
final class GestureSelectPositionRunnable implements Runnable {
    final GestureSelectActivity350 activity;
    final int x;
    final int y;
    final int gridWidth;

    GestureSelectPositionRunnable(GestureSelectActivity350 activity, int x, int y, int gridWidth) {
        this.activity = activity;
        this.x = x;
        this.y = y;
        this.gridWidth = gridWidth;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.showGuide(x, y);
        }
    }
}
