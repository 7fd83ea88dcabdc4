/*
 * Animation callback bound to one CleanMasterAnimView. Only the end event does anything.
 */
package com.calbevex.easytouch.module.function.clean;

import android.view.animation.Animation;

/**
 * End of the mask: the rocket launches.
 */
final class MaskAnimListener implements Animation.AnimationListener {

    private final CleanMasterAnimView view;

    MaskAnimListener(CleanMasterAnimView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Passes the held view to the static launchRocket, so the launch waits until the animation
        // this listener is attached to has finished.
        CleanMasterAnimView.launchRocket(view);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
