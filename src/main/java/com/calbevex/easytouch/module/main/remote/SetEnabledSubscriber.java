package com.calbevex.easytouch.module.main.remote;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.n;
import io.reactivex.o;

public final class SetEnabledSubscriber implements o {
    private final boolean enabled;
    private final ServiceBridge bridge;

    public SetEnabledSubscriber(ServiceBridge bridge, boolean enabled) {
        this.bridge = bridge;
        this.enabled = enabled;
    }

    /**
     * The flag is captured at construction. If binding fails, setFullScreen is skipped and emitter
     * is never called. Remote failures go to emitter.a(e).
     */
    @Override
    public final void a(n emitter) {
        if (bridge.ensureBound()) {
            try {
                bridge.service.setFullScreen(enabled);
                emitter.a();
            } catch (RemoteException e) {
                emitter.a(e);
                new StringBuilder(" e=").append(e);
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
