/*
 * Animation callback bound to one CleanMasterAnimView that acts only when the animation ends.
 */
package com.calbevex.easytouch.module.function.clean;

import android.view.animation.Animation;

/**
 * End of the expand: the rocket's background shrinks.
 */
final class ExpandAnimListener implements Animation.AnimationListener {

    private final CleanMasterAnimView view;

    ExpandAnimListener(CleanMasterAnimView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Passes the held view to the static shrinkRocketBg. Start and repeat do nothing, so the
        // next step begins only after this animation has finished.
        CleanMasterAnimView.shrinkRocketBg(view);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
