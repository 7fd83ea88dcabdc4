// Stand-in for the MobVista ad SDK (com.mobvista.msdk.MobVistaSDK): no ad server is reached,
// so nothing is preloaded and no ad is ever served.
package com.mobvista.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {

    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
    }

    public void preload(Map<String, Object> properties) {
    }

    public void release() {
    }
}
