/*
 * RxJava Action used as RootRequest's doOnComplete hook: it dismisses the held dialog when one is
 * set, and the no-argument constructor leaves that dialog null.
 */
package com.calbevex.easytouch.module.common.root;

import android.app.Dialog;

import io.reactivex.functions.Action;

final class DismissDialog implements Action {
    private final Dialog dialog;

    @Override
    public final void run() {
        Dialog dialog1 = this.dialog;
        StringBuilder message = (new StringBuilder("doOnComplete")).append(" thread=");
        Thread thread = Thread.currentThread();
        message.append(thread.getName());
        if (dialog1 != null) {
            dialog1.dismiss();
        }
    }

    DismissDialog() {
        this.dialog = null;
    }
}
