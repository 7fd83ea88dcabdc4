/*
 * Animation callback bound to one CleanMasterAnimOldView. Start and repeat are empty, and only the
 * end acts.
 */
package com.calbevex.easytouch.module.function.clean;

import android.view.animation.Animation;

/**
 * End of the expand: the rocket tilts.
 */
final class OldExpandAnimListener implements Animation.AnimationListener {

    private final CleanMasterAnimOldView view;

    OldExpandAnimListener(CleanMasterAnimOldView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Passes the held view to the static tiltRocket, so the next step is chained to the end of
        // this animation.
        CleanMasterAnimOldView.tiltRocket(view);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
