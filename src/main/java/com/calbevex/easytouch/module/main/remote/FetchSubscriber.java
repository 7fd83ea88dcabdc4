/*
 * Reads the remote advance setting through the shared ServiceBridge for each subscriber, emitting
 * the single reply and then completing, or an error when binding or the remote call fails.
 */
package com.calbevex.easytouch.module.main.remote;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * The type is raw, so the compiler does not check the emitted item against the return type of
 * getAdvanceSetting.
 */
public final class FetchSubscriber implements ObservableOnSubscribe {
    private final ServiceBridge bridge;

    public FetchSubscriber(ServiceBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * This may block the subscribing thread while ensureBound binds. If binding fails, emitter gets
     * an IllegalStateException. A RemoteException goes to emitter.onError(e).
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        if (bridge.ensureBound()) {
            try {
                emitter.onNext(bridge.service.getAdvanceSetting());
                emitter.onComplete();
            } catch (RemoteException e) {
                emitter.onError(e);
                new StringBuilder(" e=").append(e);
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            // tryOnError, unlike onError, skips delivery when the downstream is already disposed.
            emitter.tryOnError(new IllegalStateException("Service not bound"));
        }
    }
}
