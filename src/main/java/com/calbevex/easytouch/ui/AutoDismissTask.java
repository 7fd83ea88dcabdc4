/*
 * Posted by NativeAdDialog.show 3300 ms after showing; it closes a still-showing dialog whose ad
 * container is not on screen.
 */
package com.calbevex.easytouch.ui;

final class AutoDismissTask implements Runnable {

    final NativeAdDialog dialog;

    AutoDismissTask(NativeAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        if (dialog.isShowing() && !dialog.adContainer.isShown()) {
            dialog.dismiss();
        }
    }
}
