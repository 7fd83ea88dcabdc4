/*
 * Animation callback bound to one CleanMasterAnimOldView. Only the end event acts.
 */
package com.calbevex.easytouch.module.function.clean;

import android.view.animation.Animation;

/**
 * End of the mask's fade-in: the view shrinks away.
 */
final class OldFadeAnimListener implements Animation.AnimationListener {

    private final CleanMasterAnimOldView view;

    OldFadeAnimListener(CleanMasterAnimOldView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Calls the view's own dismiss once this animation ends. Start and repeat are ignored.
        view.dismiss();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
