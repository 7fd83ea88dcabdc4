/*
 * Rotates the image by the negative of a normalised degree, either animated or at once.
 */
package com.calbevex.easytouch.module.camera.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that turns against the device orientation so that it stays upright.
 */
public class RotateImageView extends ImageView {
    private static final int ANIMATION_DURATION = 200;

    private int degree;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegree(int degree) {
        // Normalises any int into 0..359: -90 gives 270, and 450 gives 90.
        this.degree = (degree % 360 + 360) % 360;
        // Cancelling first lets the new angle start from the current rotation instead of racing an
        // old animation.
        animate().cancel();
        animate().rotation(-this.degree).setDuration(ANIMATION_DURATION).start();
    }

    public void setDegreeInstant(int degree) {
        this.degree = (degree % 360 + 360) % 360;
        animate().cancel();
        setRotation(-this.degree);
    }
}
