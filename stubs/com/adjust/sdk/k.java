// Stand-in for the Adjust SDK's obfuscated entry point (com.adjust.sdk.k = Adjust): hands out the
// one instance.
package com.adjust.sdk;

public final class k {

    private k() {
    }

    public static AdjustInstance a() {
        return Adjust.getDefaultInstance();
    }
}
