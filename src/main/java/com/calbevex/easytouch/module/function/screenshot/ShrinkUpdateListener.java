/*
 * Drives the first stage of the screenshot animation, which shrinks the captured image while the
 * background dims and the flash overlay follows its own curve.
 */
package com.calbevex.easytouch.module.function.screenshot;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

final class ShrinkUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final Interpolator alphaInterpolator;
    private final Interpolator flashInterpolator;
    private final ScreenShotAnimManager.ScreenShotLayout layout;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ScreenShotAnimManager.ScreenShotLayout screenShotLayout = layout;
        Interpolator interpolator = alphaInterpolator;
        Interpolator interpolator2 = flashInterpolator;
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Scale drops from 1 to 0.725 plus extraScale as the interpolated value goes from 0 to 1,
        // which is where FlyUpdateListener starts. At an interpolated 0.5 the scale is 0.8625 plus
        // extraScale.
        float f = (1.0f + screenShotLayout.extraScale) - (0.27499998f * interpolator.getInterpolation(floatValue));
        screenShotLayout.mBackgroundView.setAlpha(0.5f * interpolator.getInterpolation(floatValue));
        // The image alpha follows the raw animated value, while the background alpha peaks at 0.5
        // and the flash uses its own interpolator.
        screenShotLayout.mScreenshotView.setAlpha(floatValue);
        screenShotLayout.mScreenshotView.setScaleX(f);
        screenShotLayout.mScreenshotView.setScaleY(f);
        screenShotLayout.mScreenshotFlash.setAlpha(interpolator2.getInterpolation(floatValue));
    }

    ShrinkUpdateListener(ScreenShotAnimManager.ScreenShotLayout screenShotLayout, Interpolator interpolator, Interpolator interpolator2) {
        this.layout = screenShotLayout;
        this.alphaInterpolator = interpolator;
        this.flashInterpolator = interpolator2;
    }
}
