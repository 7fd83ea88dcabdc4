package com.calbevex.easytouch.module.function.clean;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * Clean animation of the old themes (version 11 and lower): the clean icon pulses three times.
 */
public class CleanMasterAnimOldView extends CleanMasterAnimView {

    public CleanMasterAnimOldView(Context context) {
        super(context);
    }

    @Override
    Animator createAnimator() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconView, View.SCALE_X, 1f, 0.6f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconView, View.SCALE_Y, 1f, 0.6f, 1f);
        scaleX.setRepeatCount(2);
        scaleY.setRepeatCount(2);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(DURATION / 3);
        return set;
    }
}
