// Stand-in for the Adjust attribution SDK's event (com.adjust.sdk.AdjustEvent): holds its callback
// parameters; nothing is sent.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {

    final Map<String, String> params = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
    }

    /** Adds a callback parameter. */
    public void a(String key, String value) {
        params.put(key, value);
    }
}
