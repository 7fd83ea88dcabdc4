/*
 * Writes one auto-hide flag to the remote service as a completion-only RxJava source: each
 * subscription binds via ServiceBridge if needed, calls setAutoHide with the stored flag, then
 * completes.
 */
package com.calbevex.easytouch.module.main.remote;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class SetBoolSubscriber implements ObservableOnSubscribe {
    /**
     * Fixed value; subscribing twice sends the same flag twice.
     */
    private final boolean enabled;
    private final ServiceBridge bridge;

    public SetBoolSubscriber(ServiceBridge bridge, boolean enabled) {
        this.bridge = bridge;
        this.enabled = enabled;
    }

    /**
     * The flag is fixed at construction. If binding fails, setAutoHide is skipped and emitter gets
     * an IllegalStateException. Remote failures go to emitter.onError(e).
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        if (bridge.ensureBound()) {
            try {
                bridge.service.setAutoHide(enabled);
                // No item is emitted; completion alone tells the observer the remote call
                // returned.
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
