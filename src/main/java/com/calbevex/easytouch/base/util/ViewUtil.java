package com.calbevex.easytouch.base.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

/**
 * Small view helpers shared by the screens and floating windows.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    public static void invalidate(View view) {
        view.invalidate();
    }

    /** Lays the view out again and redraws it, after its content changed. */
    public static void refresh(View view) {
        view.requestLayout();
        view.invalidate();
    }

    public static void refreshItem(View view) {
        refresh(view);
    }

    public static void refreshView(View view) {
        refresh(view);
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public static void removeFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * Writes into {@code location} the position of {@code view}'s top-left corner inside
     * {@code ancestor} (or inside its root, when {@code ancestor} is not one of its parents).
     */
    public static void getRelativeLocation(View view, View ancestor, int[] location) {
        int x = 0;
        int y = 0;
        View current = view;
        while (current != null && current != ancestor) {
            x += current.getLeft() - current.getScrollX() + (int) current.getTranslationX();
            y += current.getTop() - current.getScrollY() + (int) current.getTranslationY();
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        location[0] = x;
        location[1] = y;
    }
}
