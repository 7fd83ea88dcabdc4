package com.calbevex.easytouch.module.camera.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame around the panel camera preview. It acts as the shutter: pressing it asks the listener
 * to focus, releasing it ends the focus request (a click then takes the picture).
 */
public class PreviewFrameLayout extends FrameLayout {

    public interface PreviewLayoutListener {
        void onPreviewFocusChanged(PreviewFrameLayout previewLayout, boolean previewFocused);
    }

    private PreviewLayoutListener listener;
    private boolean oldPressed;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShutterButtonListener(PreviewLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        final boolean pressed = isPressed();
        if (pressed != oldPressed) {
            oldPressed = pressed;
            if (pressed) {
                notifyFocus(true);
            } else {
                // Posted so that the click, which follows the release, is handled first.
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
            listener.onPreviewFocusChanged(this, pressed);
        }
    }
}
