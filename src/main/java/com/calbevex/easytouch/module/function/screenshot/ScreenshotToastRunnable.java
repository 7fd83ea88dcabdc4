/*
 * Posted by AnimEndListener after the save animation. It sends event 26 with success true and the
 * saved file path through ScreenshotController.postScreenshotEvent.
 */
package com.calbevex.easytouch.module.function.screenshot;

final class ScreenshotToastRunnable implements Runnable {

    private final AnimEndListener listener;
    private final String message;

    @Override
    public final void run() {
        ScreenshotController.postScreenshotEvent(true, message);
    }

    ScreenshotToastRunnable(AnimEndListener animEndListener, String str) {
        this.listener = animEndListener;
        this.message = str;
    }
}
