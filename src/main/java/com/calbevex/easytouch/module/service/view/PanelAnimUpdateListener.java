package com.calbevex.easytouch.module.service.view;

import android.animation.ValueAnimator;

/**
 * Moves the panel container between the ball and its own place as the animated value runs from 0
 * (at the ball, scaled down and transparent) to 1 (in place, full size); the ball fades the other
 * way.
 */
final class PanelAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final EasyTouchService service;
    private final float scale;
    private final float originalX;
    private final float startX;
    private final float originalY;
    private final float startY;

    PanelAnimUpdateListener(EasyTouchService service, float scale, float originalX, float startX,
                            float originalY, float startY, boolean show) {
        this.service = service;
        this.scale = scale;
        this.originalX = originalX;
        this.startX = startX;
        this.originalY = originalY;
        this.startY = startY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (service.destroyed) {
            return;
        }
        float fraction = (Float) animation.getAnimatedValue();
        float currentScale = scale + (1f - scale) * fraction;
        RoundRectLayout container = service.mainPanel.panelContainer;
        container.setX(startX + (originalX - startX) * fraction);
        container.setY(startY + (originalY - startY) * fraction);
        container.setScaleX(currentScale);
        container.setScaleY(currentScale);
        container.setProgress(currentScale);
        container.setAlpha(fraction);
        service.floatingBall.setButtonAlpha((int) (255 * (1f - fraction)));
    }
}
