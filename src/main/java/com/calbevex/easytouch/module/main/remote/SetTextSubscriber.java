package com.calbevex.easytouch.module.main.remote;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class SetTextSubscriber implements ObservableOnSubscribe {
    private final String text;
    private final ServiceBridge bridge;

    public SetTextSubscriber(ServiceBridge bridge, String text) {
        this.bridge = bridge;
        this.text = text;
    }

    /**
     * text is sent unchanged to addName, null included. If binding fails, nothing is sent and
     * emitter gets an IllegalStateException. Remote failures go to emitter.onError(e).
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        if (bridge.ensureBound()) {
            try {
                bridge.service.addName(text);
                emitter.onComplete();
            } catch (RemoteException e) {
                emitter.onError(e);
                new StringBuilder(" e=").append(e);
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            emitter.tryOnError(new IllegalStateException("Service not bound"));
        }
    }
}
