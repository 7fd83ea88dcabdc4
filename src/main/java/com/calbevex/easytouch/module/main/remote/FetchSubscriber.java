package com.calbevex.easytouch.module.main.remote;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.n;
import io.reactivex.o;

public final class FetchSubscriber implements o {
    private final ServiceBridge bridge;

    public FetchSubscriber(ServiceBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * This may block the subscribing thread while ensureBound binds. If binding fails, nothing is
     * called on emitter. A RemoteException goes to emitter.a(e).
     */
    @Override
    public final void a(n emitter) {
        if (bridge.ensureBound()) {
            try {
                emitter.a(bridge.service.getAdvanceSetting());
                emitter.a();
            } catch (RemoteException e) {
                emitter.a(e);
                new StringBuilder(" e=").append(e);
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
