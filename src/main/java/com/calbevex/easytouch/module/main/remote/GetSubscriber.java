package com.calbevex.easytouch.module.main.remote;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.n;
import io.reactivex.o;

public final class GetSubscriber implements o {
    private final ServiceBridge bridge;

    public GetSubscriber(ServiceBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * This may block while binding. If binding fails, emitter is not called. A RemoteException
     * from getDisplaySetting is handed to emitter.a(e).
     */
    @Override
    public final void a(n emitter) {
        if (bridge.ensureBound()) {
            try {
                emitter.a(bridge.service.getDisplaySetting());
                emitter.a();
            } catch (RemoteException e) {
                emitter.a(e);
                new StringBuilder(" e=").append(e);
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
