package com.calbevex.easytouch.module.main.remote;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class SetVisibleSubscriber implements ObservableOnSubscribe {
    private final boolean enabled;
    private final ServiceBridge bridge;

    public SetVisibleSubscriber(ServiceBridge bridge, boolean enabled) {
        this.bridge = bridge;
        this.enabled = enabled;
    }

    /**
     * This writes the captured flag through setLocked. If binding fails, the call is skipped and
     * emitter gets an IllegalStateException. A RemoteException goes to emitter.onError(e).
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        if (bridge.ensureBound()) {
            try {
                bridge.service.setLocked(enabled);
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
