/*
 * RxJava Consumer used as RootRequest's doOnSubscribe hook: it shows the held dialog when one is
 * set, and the no-argument constructor leaves that dialog null.
 */
package com.calbevex.easytouch.module.common.root;

import android.app.Dialog;

import io.reactivex.functions.Consumer;

final class ShowDialog implements Consumer {
    private final Dialog dialog;

    @Override
    public final void accept(Object value) {
        Dialog dialog1 = this.dialog;
        StringBuilder message = (new StringBuilder("doOnSubscribe")).append(" thread=");
        Thread thread = Thread.currentThread();
        message.append(thread.getName());
        if (dialog1 != null) {
            dialog1.show();
        }

    }

    ShowDialog() {
        this.dialog = null;
    }
}
