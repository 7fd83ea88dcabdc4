/*
 * Reports a finished screenshot once its animation stops. It posts the saved-file event through
 * TaskRunner and shows a short toast with the save-location message built by ScreenshotController.
 */
package com.calbevex.easytouch.module.function.screenshot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.Toast;

import com.calbevex.easytouch.module.common.others.TaskRunner;

final class AnimEndListener extends AnimatorListenerAdapter {
    final ScreenshotController controller;
    final String message;
    final String path;
    /**
     * Stops a second report, because Android calls onAnimationEnd right after onAnimationCancel
     * when an animator is cancelled.
     */
    private boolean shown;

    AnimEndListener(ScreenshotController controller2, String str, String str2) {
        this.controller = controller2;
        this.path = str;
        this.message = str2;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        showSavedToast();
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        showSavedToast();
    }

    private void showSavedToast() {
        if (this.shown) {
            return;
        }
        this.shown = true;
        TaskRunner.post(0, new ScreenshotToastRunnable(this, this.path));
        Toast.makeText(this.controller.context, this.message, 0).show();
    }
}
