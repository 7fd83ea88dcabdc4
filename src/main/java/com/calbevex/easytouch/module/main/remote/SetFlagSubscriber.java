/*
 * Sends the show-icon flag to the remote service: ensureBound first, then setShowIcon with the
 * stored flag, then onComplete; no item is ever emitted.
 */
package com.calbevex.easytouch.module.main.remote;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class SetFlagSubscriber implements ObservableOnSubscribe {
    private final boolean enabled;
    /**
     * Shared bridge; ensureBound may bind it as a side effect of subscribing.
     */
    private final ServiceBridge bridge;

    public SetFlagSubscriber(ServiceBridge bridge, boolean enabled) {
        this.bridge = bridge;
        this.enabled = enabled;
    }

    /**
     * The flag is fixed when the object is built. If ensureBound fails, setShowIcon is skipped and
     * emitter gets an IllegalStateException.
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        if (bridge.ensureBound()) {
            try {
                bridge.service.setShowIcon(enabled);
                // Skipped when setShowIcon throws RemoteException, which the catch below hands to
                // onError.
                emitter.onComplete();
            } catch (RemoteException e) {
                emitter.onError(e);
                new StringBuilder(" e=").append(e);
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            // tryOnError ignores the error if the observer has disposed.
            emitter.tryOnError(new IllegalStateException("Service not bound"));
        }
    }
}
