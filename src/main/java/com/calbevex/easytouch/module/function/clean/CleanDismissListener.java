/*
 * Shared stateless dismiss listener for the clean result dialog: each dismissal frees the shown
 * native ad and preloads the next one.
 */
package com.calbevex.easytouch.module.function.clean;

import android.content.DialogInterface;

final class CleanDismissListener implements DialogInterface.OnDismissListener {

        private CleanDismissListener() {

        }

        static final DialogInterface.OnDismissListener INSTANCE = new CleanDismissListener();

        @Override
        public final void onDismiss(DialogInterface dialog) {
            CleanTaskController.releaseAdResources();
        }
}
