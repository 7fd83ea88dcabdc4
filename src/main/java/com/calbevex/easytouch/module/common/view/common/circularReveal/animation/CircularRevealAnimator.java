package com.calbevex.easytouch.module.common.view.common.circularReveal.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Circular reveal animations: the view is clipped to a circle around (centerX, centerY) whose
 * radius goes from startRadius to endRadius.
 */
public final class CircularRevealAnimator {

    private CircularRevealAnimator() {
    }

    /**
     * The reveal animator; {@code layerType} (a View.LAYER_TYPE_ value, 2 = hardware) is used on
     * the view while it runs.
     */
    public static Animator createAnimator(final View view, int centerX, int centerY, float startRadius, float endRadius,
                                          final int layerType) {
        Animator animator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
        final int previousLayerType = view.getLayerType();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setLayerType(layerType, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setLayerType(previousLayerType, null);
            }
        });
        return animator;
    }

    public static Animator create(View view, int centerX, int centerY, float startRadius, float endRadius, int layerType) {
        return createAnimator(view, centerX, centerY, startRadius, endRadius, layerType);
    }
}
