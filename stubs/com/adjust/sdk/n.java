// Stand-in for the Adjust SDK's obfuscated event class (com.adjust.sdk.n = AdjustEvent).
package com.adjust.sdk;

public class n extends AdjustEvent {

    public n(String eventToken) {
        super(eventToken);
    }
}
