/*
 * Drives the second stage of the screenshot animation, which moves the captured image toward a
 * target offset while the image shrinks and fades along with the dimmed background.
 */
package com.calbevex.easytouch.module.function.screenshot;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.Interpolator;

final class FlyUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ScreenShotAnimManager.ScreenShotLayout layout;
    private final Interpolator interpolator;
    private final PointF translation;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ScreenShotAnimManager.ScreenShotLayout screenShotLayout = layout;
        Interpolator scaleInterpolator = interpolator;
        PointF pointF = translation;
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Scale runs from 0.725 to 0.45 plus extraScale as the interpolated value goes from 0 to
        // 1, so it starts at 0.725, where ShrinkUpdateListener ends. At an interpolated 0.5 the
        // scale is 0.5875 plus extraScale.
        float f = (0.725f + screenShotLayout.extraScale) - (0.27500004f * scaleInterpolator.getInterpolation(floatValue));
        screenShotLayout.mBackgroundView.setAlpha((1.0f - floatValue) * 0.5f);
        screenShotLayout.mScreenshotView.setAlpha(1.0f - scaleInterpolator.getInterpolation(floatValue));
        screenShotLayout.mScreenshotView.setScaleX(f);
        screenShotLayout.mScreenshotView.setScaleY(f);
        // Translation uses the raw animated value, not the interpolated one, so at 0.5 the view
        // sits halfway along the PointF offset whatever the interpolator.
        screenShotLayout.mScreenshotView.setTranslationX(pointF.x * floatValue);
        screenShotLayout.mScreenshotView.setTranslationY(floatValue * pointF.y);
    }

    FlyUpdateListener(ScreenShotAnimManager.ScreenShotLayout screenShotLayout, Interpolator interpolator, PointF pointF) {
        this.layout = screenShotLayout;
        this.interpolator = interpolator;
        this.translation = pointF;
    }
}
