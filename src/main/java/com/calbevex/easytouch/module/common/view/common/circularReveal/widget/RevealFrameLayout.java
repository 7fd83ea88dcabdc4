package com.calbevex.easytouch.module.common.view.common.circularReveal.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content is shown and hidden with circular reveal animations
 * ({@link com.calbevex.easytouch.module.common.view.common.circularReveal.animation.CircularRevealAnimator}).
 */
public class RevealFrameLayout extends FrameLayout {

    public RevealFrameLayout(Context context) {
        super(context);
    }
}
