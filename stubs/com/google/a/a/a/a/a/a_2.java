// Stand-in for the obfuscated desugar runtime helper (com.google.a.a.a.a.a.a_2 = ThrowableExtension):
// it prints the stack trace.
package com.google.a.a.a.a.a;

public final class a_2 {

    private a_2() {
    }

    public static void a(Throwable throwable) {
        throwable.printStackTrace();
    }
}
