/*
 * Defers a ThemeRequest load until its view has a real size. The constructor registers for attach
 * events and hooks pre-draw while the view is attached. On the first pre-draw that sees a
 * positive, settled size, it unhooks everything, clears its weak reference and loads with that
 * width and height, so the load runs at most once. The weak reference keeps the pending listener
 * from holding the view alive.
 */
package com.calbevex.easytouch.module.theme.loader;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

final class ViewDrawListener implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
    final ThemeRequest request;
    ThemeRequest.DrawableCallback listener;
    final WeakReference<View> viewRef;

    ViewDrawListener(ThemeRequest request, View view, ThemeRequest.DrawableCallback callback) {
        this.request = request;
        this.viewRef = new WeakReference(view);
        this.listener = callback;
        view.addOnAttachStateChangeListener(this);
        // A non-null window token means the view is already attached, so no attach callback will
        // come for this attachment and pre-draw is hooked directly.
        if (view.getWindowToken() != null) {
            onViewAttachedToWindow(view);
        }
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        v.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        // Detaching drops the pre-draw hook; a later reattach adds it back through
        // onViewAttachedToWindow.
        v.getViewTreeObserver().removeOnPreDrawListener(this);
    }

    // Waits until the view has been laid out, then loads with its measured size
    @Override
    public final boolean onPreDraw() {
        View target = this.viewRef.get();
        if (target != null) {
            ViewTreeObserver observer = target.getViewTreeObserver();
            if (observer.isAlive()) {
                int width = target.getWidth();
                int height = target.getHeight();
                if (width > 0 && height > 0) {
                    // A pending layout may still change the size, so this pass is skipped and a
                    // later pre-draw tries again.
                    if (!target.isLayoutRequested()) {
                        target.removeOnAttachStateChangeListener(this);
                        observer.removeOnPreDrawListener(this);
                        this.viewRef.clear();
                        this.request.setSize(width, height).load(target, this.listener);
                    }
                }
            }
        }
        // Always returns true, so the frame is never cancelled, whether or not the load started.
        return true;
    }
}
