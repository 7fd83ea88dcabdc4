/*
 * Delayed step of SplashActivity that reveals the welcome guide and attaches its listener. When
 * the guide finishes, the activity moves on with no delay and the guide is recorded as shown. A
 * permission check sets the guide's next button and slides the init-setting view in before passing
 * it the permission result.
 */
package com.calbevex.easytouch.application;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.calbevex.easytouch.module.common.prefs.AppSettings;
import com.calbevex.easytouch.module.guide.constant.GuideDimens;
import com.calbevex.easytouch.module.guide.view.WelcomeGuideView;

final class ShowGuideTask implements Runnable {
    private final SplashActivity activity;

    ShowGuideTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SplashActivity activity = this.activity;
        activity.mGuideView.setVisibility(View.VISIBLE);
        activity.mGuideView.setIsShowInit(activity.mInitSettingView.needsSetup);
        activity.mGuideView.setGuideListener(new WelcomeGuideView.GuideListener() {
            @Override
            public final void onGuideFinished() {
                // Uses zero delay, unlike the 2000 ms that SplashActivity uses when no guide is
                // shown.
                activity.navigateNext(0L);
                AppSettings.Holder.INSTANCE.markWelcomeGuideShown();
            }

            @Override
            public final void onPermissionChecked(boolean granted) {
                SplashActivity splash = activity;
                splash.mGuideView.setNextBtnEnable(granted);
                splash.mInitSettingView.setVisibility(View.VISIBLE);
                // Moves translationX from the screen width to 0 over 300 ms, so the view enters
                // from the right edge. The accelerate interpolator starts slowly and speeds up.
                ObjectAnimator animator = ObjectAnimator.ofFloat(splash.mInitSettingView, View.TRANSLATION_X,
                        new float[]{GuideDimens.screenWidth, 0.0F}).setDuration(300L);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The view receives the permission result only after the slide has ended.
                        splash.mInitSettingView.onFloatWindowStateChanged(granted);
                    }
                });
                animator.start();
            }
        });
    }
}
