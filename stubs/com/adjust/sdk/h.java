// Stand-in for the Adjust SDK's obfuscated event class (com.adjust.sdk.h = AdjustEvent).
package com.adjust.sdk;

public class h extends AdjustEvent {

    public h(String eventToken) {
        super(eventToken);
    }
}
