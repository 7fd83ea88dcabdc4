/*
 * Contract for the clean animation views: the controller sets the source view, location and origin
 * panel, starts the animation, and learns of its end through AnimationListener.
 */
package com.calbevex.easytouch.module.function.clean;

import android.view.View;

public interface CleanAnimView {

    void startAnimation();

    void setCleanAnimationListener(AnimationListener listener);

    void setFromMainPanel(boolean b);

    void setLocation(int[] location);

    void setSrcView(View srcView);

    public interface AnimationListener {

        void onAnimationEnd();
    }
}
