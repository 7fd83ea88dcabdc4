/*
 * Animation callback bound to one CleanMasterAnimOldView. Start and repeat are empty, and only the
 * end acts.
 */
package com.calbevex.easytouch.module.function.clean;

import android.view.animation.Animation;

/**
 * End of the tilt: the rocket spins.
 */
final class OldTiltAnimListener implements Animation.AnimationListener {

    private final CleanMasterAnimOldView view;

    OldTiltAnimListener(CleanMasterAnimOldView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Passes the held view to the static spinRocket, so the next step starts when this
        // animation ends.
        CleanMasterAnimOldView.spinRocket(view);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
