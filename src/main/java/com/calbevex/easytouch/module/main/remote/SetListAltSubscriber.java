package com.calbevex.easytouch.module.main.remote;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

import io.reactivex.n;
import io.reactivex.o;

public final class SetListAltSubscriber implements o {
    private final List items;
    private final ServiceBridge bridge;

    public SetListAltSubscriber(ServiceBridge bridge, List items) {
        this.bridge = bridge;
        this.items = items;
    }

    /**
     * The list reference from the constructor goes to setWhiteList. If binding fails, nothing is
     * sent and emitter is not called. Remote failures reach emitter.a(e).
     */
    @Override
    public final void a(n emitter) {
        if (bridge.ensureBound()) {
            try {
                bridge.service.setWhiteList(items);
                emitter.a();
            } catch (RemoteException e) {
                emitter.a(e);
                new StringBuilder(" e=").append(e);
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
