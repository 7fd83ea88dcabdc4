package com.calbevex.easytouch.module.function.clean;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the launch: the rocket is gone (expandAtAnchor shows it again) and the view shrinks away.
 */
final class LaunchAnimListener implements Animation.AnimationListener {

    private final CleanMasterAnimView view;

    LaunchAnimListener(CleanMasterAnimView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.rocketIcon.setVisibility(View.INVISIBLE);
        view.dismiss();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
