/*
 * Writes one typed panel setting to the remote service: each subscription binds through
 * ServiceBridge, picks the setter matching the runtime class of the stored value, keys it by the
 * PanelSetting ordinal and completes without an item.
 */
package com.calbevex.easytouch.module.main.remote;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.module.action.PanelSetting;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class SetValueSubscriber implements ObservableOnSubscribe {
    private final Object value;
    /**
     * Only its ordinal() reaches the service, so reordering PanelSetting constants changes the
     * number sent for each setting.
     */
    private final PanelSetting type;
    private final ServiceBridge bridge;

    public SetValueSubscriber(ServiceBridge bridge, Object value, PanelSetting type) {
        this.bridge = bridge;
        this.value = value;
        this.type = type;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        boolean ready = bridge.ensureBound();
        try {
            if (ready) {
                // The checks go by exact boxed class: 5 (Integer) goes to setIntSetting, 5L to
                // setLongSetting, 5.0f to setFloatSetting, while a Double such as 5.0 or a Short
                // matches none and is rejected below.
                if (value instanceof String) {
                    bridge.service.setTextSetting(type.ordinal(), (String) value);
                } else if (value instanceof Boolean) {
                    bridge.service.setBooleanSetting(type.ordinal(), (Boolean) value);
                } else if (value instanceof Integer) {
                    bridge.service.setIntSetting(type.ordinal(), (Integer) value);
                } else if (value instanceof Float) {
                    bridge.service.setFloatSetting(type.ordinal(), (Float) value);
                } else if (value instanceof Long) {
                    bridge.service.setLongSetting(type.ordinal(), (Long) value);
                } else {
                    // A null value also ends up here. This is not a RemoteException, so it leaves
                    // subscribe(...) and is not passed to emitter.
                    throw new IllegalArgumentException("错误类型！");
                }
                emitter.onComplete();
            } else {
                // The value is not examined when binding fails, so a wrong type is only reported
                // once the service is bound.
                emitter.tryOnError(new IllegalStateException("Service not bound"));
            }
        } catch (RemoteException e) {
            emitter.onError(e);
            new StringBuilder(" e=").append(e);
            ThrowableExtension.printStackTrace(e);
        }
    }
}
