/*
 * Receives the end of the first-run guide; the permission callback is left empty.
 */
package com.calbevex.easytouch.ui350;

import android.content.Context;
import android.view.WindowManager;

import com.calbevex.easytouch.controller.SettingsHelper;
import com.calbevex.easytouch.module.guide.view.WelcomeGuideView;

/**
 * When the first-run guide ends: removes it, remembers that it was shown, and opens the main
 * screen.
 */
final class GuideFinishListener implements WelcomeGuideView.GuideListener {
    final MainSplashActivity activity;
    /**
     * Set by GuideHelper.showGuide so this listener can remove the overlay window it added.
     */
    WelcomeGuideView guideView;

    GuideFinishListener(MainSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionChecked(boolean hasPermission) {
    }

    @Override
    public void onGuideFinished() {
        // Checking the parent skips removeView when the overlay was never attached or is already
        // gone.
        if (guideView != null && guideView.getParent() != null) {
            ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).removeView(guideView);
        }
        // Marked done before the main screen opens, then the splash activity finishes.
        SettingsHelper.setGuideDone(activity);
        activity.openMainActivity();
        activity.finish();
    }
}
