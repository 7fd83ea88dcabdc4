/*
 * Fits its children to the picture's aspect ratio by rewriting the measure specs before
 * FrameLayout measures them. It also turns press changes into focus callbacks for a listener: a
 * press reports focus at once, and a release reports the end of focus one message later.
 */
package com.calbevex.easytouch.module.camera.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame around the full-screen camera preview: the shutter like PreviewFrameLayout, and it
 * keeps the picture's aspect ratio (long side over short side) inside the space it is given.
 */
public class FullScreenPreviewFrameLayout extends FrameLayout {

    public interface FullScreenLayoutListener {
        void onFullScreenFocusChanged(FullScreenPreviewFrameLayout previewLayout, boolean previewFocused);
    }

    private FullScreenLayoutListener listener;
    private boolean oldPressed;
    private double aspectRatio;

    public FullScreenPreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShutterButtonListener(FullScreenLayoutListener listener) {
        this.listener = listener;
    }

    public void setAspectRatio(double ratio) {
        // A non-positive or unchanged ratio is ignored, so no needless layout pass runs; until a
        // ratio is set, onMeasure passes the specs through unchanged.
        if (ratio > 0 && aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // A zero size, as an unspecified spec gives, leaves the specs as they were.
            if (width > 0 && height > 0) {
                // Portrait: the height is the long side.
                if (height > width * aspectRatio) {
                    // E.g. 1080x1920 at ratio 4/3: 1920 exceeds 1440, so the height becomes 1440;
                    // with 1080x1200 the else branch sets the width to (int)(900 + 0.5) = 900.
                    height = (int) (width * aspectRatio + 0.5);
                } else {
                    width = (int) (height / aspectRatio + 0.5);
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        final boolean pressed = isPressed();
        // Only a real change of the pressed state notifies, so repeated state refreshes send no
        // duplicate callbacks.
        if (pressed != oldPressed) {
            oldPressed = pressed;
            if (pressed) {
                notifyFocus(true);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        notifyFocus(false);
                    }
                });
            }
        }
    }

    private void notifyFocus(boolean pressed) {
        if (listener != null) {
            listener.onFullScreenFocusChanged(this, pressed);
        }
    }
}
