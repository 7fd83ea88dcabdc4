package com.calbevex.easytouch.module.main.remote;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.n;
import io.reactivex.o;

public final class GetStateSubscriber implements o {
    private final ServiceBridge bridge;

    public GetStateSubscriber(ServiceBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * This may block while ensureBound binds. If binding fails, emitter gets nothing. A
     * RemoteException from getBlackList is passed to emitter.a(e).
     */
    @Override
    public final void a(n emitter) {
        if (bridge.ensureBound()) {
            try {
                emitter.a(bridge.service.getBlackList());
                emitter.a();
            } catch (RemoteException e) {
                emitter.a(e);
                new StringBuilder(" e=").append(e);
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
