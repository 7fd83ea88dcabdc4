/*
 * Interpolates a combined position, scale and alpha value, plus a packed ARGB color when the start
 * value carries one. getValue builds fresh PointF and ScaleXY objects with start + (end - start) *
 * progress for each component. For colored values it then rebuilds the result as a
 * PointScaleAlphaColor that reuses those objects. The list-only constructor fixes the progress
 * window at 0.44 to 0.55.
 */
package com.calbevex.easytouch.module.guide.animation;

import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.view.animation.Interpolator;

import com.calbevex.easytouch.module.guide.model.PointScaleAlpha;
import com.calbevex.easytouch.module.guide.model.PointScaleAlphaColor;
import com.calbevex.easytouch.module.guide.model.RendererData;
import com.calbevex.easytouch.module.guide.model.ScaleXY;
import com.calbevex.easytouch.module.guide.renderer.BaseRenderer;

import java.util.List;

public final class ShapeKeyFrameAnimation extends BaseKeyFrameAnimation<PointScaleAlpha> {
    public ShapeKeyFrameAnimation(float startProgress, float endProgress, @NonNull List<BaseRenderer<PointScaleAlpha>> list) {
        super(startProgress, endProgress, list);
    }

    public ShapeKeyFrameAnimation(@NonNull List<BaseRenderer<PointScaleAlpha>> list, Interpolator interpolator) {
        super(0.44f, 0.55f, list, interpolator);
    }

    @Override
    public PointScaleAlpha getValue(RendererData<PointScaleAlpha> data, float progress) {
        PointScaleAlpha result = new PointScaleAlpha();
        PointScaleAlpha startValue = data.startValue;
        PointScaleAlpha endValue = data.endValue;
        PointF position = new PointF();
        position.set(startValue.getPosition().x + (endValue.getPosition().x - startValue.getPosition().x) * progress,
                                     startValue.getPosition().y + (endValue.getPosition().y - startValue.getPosition().y) * progress);
        result.setPosition(position);
        ScaleXY scaleXY = new ScaleXY();
        scaleXY.scaleX = startValue.getScaleXY().scaleX + (endValue.getScaleXY().scaleX - startValue.getScaleXY().scaleX) * progress;
        scaleXY.scaleY = startValue.getScaleXY().scaleY + (endValue.getScaleXY().scaleY - startValue.getScaleXY().scaleY) * progress;
        result.setScaleXY(scaleXY);
        result.setAlpha(startValue.getAlpha() + (endValue.getAlpha() - startValue.getAlpha()) * progress);
        // Only the start value's type is checked; endValue must also be a PointScaleAlphaColor, or
        // the cast below throws ClassCastException.
        if (startValue instanceof PointScaleAlphaColor) {
            int startColor = ((PointScaleAlphaColor) startValue).color;
            int endColor = ((PointScaleAlphaColor) endValue).color;

            // Each shift-and-mask pulls one 8-bit channel, 0..255, out of the packed int.
            int startAlpha = startColor >> 24 & 0xFF;
            int startRed = startColor >> 16 & 0xFF;
            int startGreen = startColor >> 8 & 0xFF;
            int startBlue = startColor & 0xFF;

            // Each channel becomes start + (int)((end - start) * progress), truncated toward zero:
            // 200 to 100 at progress 0.5 gives 150, and 0 to 255 gives 127.
            int endAlpha = endColor >> 24 & 0xFF;
            int endRed = endColor >> 16 & 0xFF;
            int endGreen = endColor >> 8 & 0xFF;
            int endBlue = endColor & 0xFF;

            // Replacing result drops the plain object built above, so alpha has to be set again on
            // the new one.
            result = new PointScaleAlphaColor(position, scaleXY, 0);
            result.setAlpha(startValue.getAlpha() + (endValue.getAlpha() - startValue.getAlpha()) * progress);
            // interpolate each ARGB channel separately
            ((PointScaleAlphaColor)result).color = startAlpha + (int)((endAlpha - startAlpha) * progress) << 24 |
                    startRed + (int)((endRed - startRed) * progress) << 16 |
                    startGreen + (int)((endGreen - startGreen) * progress) << 8 |
                    startBlue + (int)((endBlue - startBlue) * progress);
        }
        return result;
    }
}
