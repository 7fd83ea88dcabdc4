/*
 * Gives each subscriber the current remote black list: it waits on ServiceBridge binding, asks the
 * service once, emits that reply and completes.
 */
package com.calbevex.easytouch.module.main.remote;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class GetStateSubscriber implements ObservableOnSubscribe {
    /**
     * Shared bridge instance; this class only reads its service field, after ensureBound returns
     * true.
     */
    private final ServiceBridge bridge;

    public GetStateSubscriber(ServiceBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * This may block while ensureBound binds. If binding fails, emitter gets an
     * IllegalStateException. A RemoteException from getBlackList is passed to emitter.onError(e).
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        if (bridge.ensureBound()) {
            try {
                emitter.onNext(bridge.service.getBlackList());
                // Completion is reached only when getBlackList returned, so observers get either
                // an item plus completion or one error.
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
