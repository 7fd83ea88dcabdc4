package com.calbevex.easytouch.module.main.remote;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.n;
import io.reactivex.o;

public final class IsReadySubscriber implements o {
    private final ServiceBridge bridge;

    public IsReadySubscriber(ServiceBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * This may block while ensureBound binds. If binding fails, emitter is not called. A
     * RemoteException from isShowIcon goes to emitter.a(e).
     */
    @Override
    public final void a(n emitter) {
        if (bridge.ensureBound()) {
            try {
                emitter.a(bridge.service.isShowIcon());
                emitter.a();
            } catch (RemoteException e) {
                emitter.a(e);
                new StringBuilder(" e=").append(e);
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
