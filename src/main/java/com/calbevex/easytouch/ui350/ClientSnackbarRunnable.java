/*
 * Shows a short Snackbar on the client activity's toolbar saying the version is the latest. It
 * reaches the activity through the version-check thread that created it.
 */
package com.calbevex.easytouch.ui350;

import android.support.design.widget.Snackbar;

import com.calbevex.easytouch.R;

final class ClientSnackbarRunnable implements Runnable {

    final ClientVersionCheckThread thread;

    ClientSnackbarRunnable(ClientVersionCheckThread children) {
        thread = children;
    }

    @Override
    public final void run() {
        Snackbar.make(thread.activity.toolbar, thread.activity.getString(R.string.version_update_latest), Snackbar.LENGTH_SHORT).show();
    }

}
