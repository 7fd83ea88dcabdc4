/*
 * Moves a BubbleSeekBar along with a ValueAnimator: each frame puts the thumb at the animated x
 * and turns that x back into a value. While the bar's animating flag is off, it also moves the
 * floating bubble and updates its text. It then redraws the bar and reports progress to any
 * listener.
 */
package com.calbevex.easytouch.module.common.view.common;

import android.animation.ValueAnimator;

final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final BubbleSeekBar seekBar;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        seekBar.thumbCenterX = (Float)animator.getAnimatedValue();
        // map the thumb position on the track back to a value
        seekBar.position = (seekBar.thumbCenterX - seekBar.trackLeft) * seekBar.valueRange / seekBar.trackLength + seekBar.min;
        if (!seekBar.animating) {
            seekBar.bubbleCenterX = seekBar.bubbleStartX + seekBar.thumbCenterX - seekBar.trackLeft;
            seekBar.bubbleLayoutParams.x = (int)(seekBar.bubbleCenterX + 0.5F);
            // updateViewLayout throws for a view not attached to the window manager, so the bubble
            // is only moved while it has a parent.
            if (seekBar.bubbleView.getParent() != null) {
                seekBar.windowManager.updateViewLayout(seekBar.bubbleView, seekBar.bubbleLayoutParams);
            }

            seekBar.bubbleView.setProgressText(seekBar.reverse ? BubbleSeekBar.formatFloat(seekBar.getProgressFloat()) : seekBar.formatInt(seekBar.getProgress()));
        }

        seekBar.invalidate();
        if (seekBar.progressListener != null) {
            seekBar.progressListener.onProgressChanged(seekBar, seekBar.getProgress(), seekBar.getProgressFloat());
        }

    }

    ProgressAnimatorListener(BubbleSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
