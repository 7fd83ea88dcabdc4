/*
 * Passes the network check straight to TipPrefs.isNetworkAvailable.
 */
package com.calbevex.easytouch.util;

import android.content.Context;

import com.calbevex.simpletools.common.util.TipPrefs;

public class ConnectionChecker {

    public static boolean isNetworkAvailable(Context context) {
        return TipPrefs.isNetworkAvailable(context);
    }
}
