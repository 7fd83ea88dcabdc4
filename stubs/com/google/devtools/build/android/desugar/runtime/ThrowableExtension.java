// Stand-in for the desugar runtime helper (com.google.devtools.build.android.desugar.runtime.ThrowableExtension)
// that the Android build tools add for try-with-resources: it prints the stack trace.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
