/*
 * Thread that measures the distance from a touch point to each screen edge, then passes all four
 * distances and the index of the smallest to the button's moveToNearestEdge.
 */
package com.calbevex.easytouch.ui;

final class EdgeSnapThread extends Thread {

    final FloatImageButton button;
    final int touchX;
    final int touchY;

    EdgeSnapThread(FloatImageButton button, int touchX, int touchY) {
        this.button = button;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override
    public final void run() {
        int width = button.getLayoutParams().width;
        int left = touchX - width;
        int right = button.screenWidth - touchX - width;
        int top = touchY - width / 2;
        int bottom = button.screenHeight - touchY - width / 2;
        // The order is left, right, top, bottom, so minPosition 0 to 3 names that edge; horizontal
        // distances subtract the full width and vertical ones half of it.
        int[] borderValues = new int[]{left, right, top, bottom};
        // index of the nearest screen edge
        int minPosition = 0;
        // Ties keep the lower index because only a strictly smaller value replaces it; for example
        // {40, 300, 40, 900} gives 0.
        for (int i = 1; i < borderValues.length; i++) {
            if (borderValues[i] < borderValues[minPosition]) {
                minPosition = i;
            }
        }
        button.moveToNearestEdge(width, top, bottom, left, right, touchY, touchX, minPosition);
    }
}
