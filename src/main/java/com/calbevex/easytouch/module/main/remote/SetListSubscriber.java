package com.calbevex.easytouch.module.main.remote;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class SetListSubscriber implements ObservableOnSubscribe {
    private final List items;
    private final ServiceBridge bridge;

    public SetListSubscriber(ServiceBridge bridge, List items) {
        this.bridge = bridge;
        this.items = items;
    }

    /**
     * The list reference given to the constructor is the one sent to setHiddenList. If binding
     * fails, nothing is sent and emitter gets an IllegalStateException.
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        if (bridge.ensureBound()) {
            try {
                bridge.service.setHiddenList(items);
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
