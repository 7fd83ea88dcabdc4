// Stand-in for the MobVista ad SDK (com.mobvista.msdk.out.MvNativeHandler): a load always ends in
// onAdLoadError, because no ad server is reached.
package com.mobvista.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class MvNativeHandler {

    /** Older layout of the SDK: the listener type nested in the handler. */
    public interface NativeAdListener extends NativeListener.NativeAdListener {
    }

    private NativeListener.NativeAdListener listener;

    public MvNativeHandler(Map<String, Object> properties, Context context) {
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public boolean load() {
        if (listener != null) {
            listener.onAdLoadError("no ad");
        }
        return false;
    }

    public void registerView(View view, Campaign campaign) {
    }

    public void unregisterView(View view, Campaign campaign) {
    }

    public void release() {
        listener = null;
    }
}
