/*
 * Animation callback bound to one CleanMasterAnimView. Only the end event acts.
 */
package com.calbevex.easytouch.module.function.clean;

import android.view.animation.Animation;

/**
 * End of the spin: the mask shows.
 */
final class SpinAnimListener implements Animation.AnimationListener {

    private final CleanMasterAnimView view;

    SpinAnimListener(CleanMasterAnimView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Passes the held view to the static showMask once this animation has finished.
        CleanMasterAnimView.showMask(view);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
