// Stand-in for the obfuscated leak watcher (com.a.a.a_2, a LeakCanary-style ref watcher): holds
// one shared instance; watching, locking and resetting do nothing, no heap is dumped.
package com.a.a;

public class a_2 {

    public static final a_2 a = new a_2();

    /** Asks the watcher to check for leaks. */
    public static void a() {
    }

    public void lock() {
    }

    public void reset() {
    }
}
