/*
 * Adds a full-screen translucent overlay window holding the guide view and wires it to the finish
 * listener.
 */
package com.calbevex.easytouch.ui350;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.WindowManager;

import com.calbevex.easytouch.module.guide.view.WelcomeGuideView;

/**
 * Shows the first-run guide over other apps (the splash screen has moved to the back by then).
 */
final class GuideHelper {

    static void showGuide(Context context, GuideFinishListener listener) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WelcomeGuideView guideView = new WelcomeGuideView(context);
        // The listener keeps the view so it can remove this overlay when the guide ends.
        listener.guideView = guideView;
        guideView.setGuideListener(listener);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                0, PixelFormat.TRANSLUCENT);
        windowManager.addView(guideView, params);
    }
}
