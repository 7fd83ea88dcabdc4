// Stand-in for the obfuscated su-session library's debug switches (mc.root.libsuperuser.a_2, a
// libsuperuser-style "Debug" class): keeps the debug flag, log mask and log listener that
// RootShell sets, and hands log lines to the listener.
package com.calbevex.easytouch.module.common.root.libsuperuser;

public final class a_2 {

    static boolean debug = false;
    static int logMask = 0;
    static a_3 listener;

    /** Turns debug output on. */
    public static void a() {
        debug = true;
    }

    /** Enables or disables the given log types. */
    public static void a(int type, boolean enabled) {
        if (enabled) {
            logMask |= type;
        } else {
            logMask &= ~type;
        }
    }

    /** Turns the main-thread sanity checks off; this stand-in makes none. */
    public static void b() {
    }

    public static void a(a_3 logListener) {
        listener = logListener;
    }

    static void log(int type, String message) {
        a_3 l = listener;
        if (debug && (logMask & type) != 0 && l != null) {
            l.a(type, message);
        }
    }

    public interface a_3 {
        void a(int level, String message);
    }
}
