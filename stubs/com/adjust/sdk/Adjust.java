// Stand-in for the Adjust SDK's entry point (com.adjust.sdk.Adjust): hands out the one instance.
package com.adjust.sdk;

public final class Adjust {

    private static final AdjustInstance INSTANCE = new AdjustInstance();

    private Adjust() {
    }

    public static AdjustInstance getDefaultInstance() {
        return INSTANCE;
    }

    public static AdjustInstance a() {
        return getDefaultInstance();
    }
}
