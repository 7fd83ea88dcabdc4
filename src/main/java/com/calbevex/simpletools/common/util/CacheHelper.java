package com.calbevex.simpletools.common.util;

/**
 * Ends the app's process (asked for by the KILL_MYSELF broadcast).
 */
public class CacheHelper {

    public static void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
