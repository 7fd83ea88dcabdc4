/*
 * When run, closes the success view's dialog only if it is still showing, so a late run after the
 * user has closed it does nothing.
 */
package com.calbevex.easytouch.module.function.clean;

final class DismissDialogTask
        implements Runnable {

    private final CleanSuccessDialog.CleanSuccessView view;

    DismissDialogTask(CleanSuccessDialog.CleanSuccessView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        CleanSuccessDialog.CleanSuccessView view = this.view;

        if (view.dialog.isShowing()) {
            view.dialog.dismiss();
        }
    }
}
