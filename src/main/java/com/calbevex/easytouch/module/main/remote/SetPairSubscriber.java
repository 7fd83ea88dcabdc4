/*
 * Writes one id-and-text setting to the remote service per subscription: after ServiceBridge
 * binds, setStringSetting receives both stored values and the stream completes without emitting an
 * item.
 */
package com.calbevex.easytouch.module.main.remote;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class SetPairSubscriber implements ObservableOnSubscribe {
    /**
     * Raw key chosen by the caller; unlike SetValueSubscriber, no enum ordinal is involved.
     */
    private final int id;
    private final String text;
    private final ServiceBridge bridge;

    public SetPairSubscriber(ServiceBridge bridge, int id, String text) {
        this.bridge = bridge;
        this.id = id;
        this.text = text;
    }

    /**
     * id is passed to setStringSetting as given, with no PanelSetting ordinal mapping. If binding
     * fails, nothing is sent and emitter gets an IllegalStateException.
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        if (bridge.ensureBound()) {
            try {
                // Both values go out unchanged; a RemoteException skips onComplete and reaches
                // onError below.
                bridge.service.setStringSetting(id, text);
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
