/*
 * Animation callback bound to one CleanMasterAnimOldView that acts only at the end.
 */
package com.calbevex.easytouch.module.function.clean;

import android.view.animation.Animation;

/**
 * End of the spin: the mask fades in.
 */
final class OldSpinAnimListener implements Animation.AnimationListener {

    private final CleanMasterAnimOldView view;

    OldSpinAnimListener(CleanMasterAnimOldView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Calls the view's show after this animation finishes. Start and repeat do nothing.
        view.show();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
