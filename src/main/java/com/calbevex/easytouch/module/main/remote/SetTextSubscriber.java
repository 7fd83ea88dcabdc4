package com.calbevex.easytouch.module.main.remote;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.n;
import io.reactivex.o;

public final class SetTextSubscriber implements o {
    private final String text;
    private final ServiceBridge bridge;

    public SetTextSubscriber(ServiceBridge bridge, String text) {
        this.bridge = bridge;
        this.text = text;
    }

    /**
     * text is sent unchanged to addName, null included. If binding fails, nothing is sent and
     * emitter is not called. Remote failures go to emitter.a(e).
     */
    @Override
    public final void a(n emitter) {
        if (bridge.ensureBound()) {
            try {
                bridge.service.addName(text);
                emitter.a();
            } catch (RemoteException e) {
                emitter.a(e);
                new StringBuilder(" e=").append(e);
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
