/*
 * Animation callback bound to one CleanMasterAnimView that reacts only to the end event.
 */
package com.calbevex.easytouch.module.function.clean;

import android.view.animation.Animation;

/**
 * End of the background's shrink: the rocket spins.
 */
final class ShrinkAnimListener implements Animation.AnimationListener {

    private final CleanMasterAnimView view;

    ShrinkAnimListener(CleanMasterAnimView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Passes the held view to the static spinRocket. Start and repeat do nothing, so nothing
        // moves on before this animation is over.
        CleanMasterAnimView.spinRocket(view);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
