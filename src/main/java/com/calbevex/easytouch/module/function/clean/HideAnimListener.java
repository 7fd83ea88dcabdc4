package com.calbevex.easytouch.module.function.clean;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the dismissal: the view hides, the anchor shows again and the listener hears the end.
 */
final class HideAnimListener implements Animation.AnimationListener {

    private final CleanMasterAnimView view;

    HideAnimListener(CleanMasterAnimView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        view.anchorView.setVisibility(View.VISIBLE);
        if (view.listener != null) {
            view.listener.onAnimationEnd();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
