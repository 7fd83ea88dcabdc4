package com.calbevex.easytouch.module.function.clean;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the anchor's collapse: the anchor stays hidden while the rocket expands in its place.
 */
final class OldShowAnimListener implements Animation.AnimationListener {

    private final CleanMasterAnimOldView view;

    OldShowAnimListener(CleanMasterAnimOldView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.anchorView.setVisibility(View.INVISIBLE);
        CleanMasterAnimOldView.expandAtAnchor(view);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
