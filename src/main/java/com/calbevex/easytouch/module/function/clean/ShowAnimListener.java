package com.calbevex.easytouch.module.function.clean;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the anchor's collapse: the anchor stays hidden while the rocket expands in its place.
 */
final class ShowAnimListener implements Animation.AnimationListener {

    private final CleanMasterAnimView view;

    ShowAnimListener(CleanMasterAnimView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.anchorView.setVisibility(View.INVISIBLE);
        CleanMasterAnimView.expandAtAnchor(view);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
