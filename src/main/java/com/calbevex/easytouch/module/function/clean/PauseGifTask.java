/*
 * Freezes the GIF view's movie on its current frame, then calls hideAndNotify on the owning
 * CleanMasterAnimGifView.
 */
package com.calbevex.easytouch.module.function.clean;

final class PauseGifTask
        implements Runnable {

    private final CleanMasterAnimGifView gifView;

    PauseGifTask(CleanMasterAnimGifView gifView) {
        this.gifView = gifView;
    }

    @Override
    public final void run() {
        CleanMasterAnimGifView view = this.gifView;

        view.gifView.setPaused(true);
        view.hideAndNotify();
    }
}
