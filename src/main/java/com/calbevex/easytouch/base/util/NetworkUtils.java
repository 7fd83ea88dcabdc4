/*
 * Answers connectivity questions from three sources: the active network of the
 * ConnectivityManager, the connection info of the WifiManager, and a reflected mobile-data getter.
 * Each call looks its system services up anew, and no state is shared between methods. A missing
 * manager gives null, -1 or false instead of a value.
 */
package com.calbevex.easytouch.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * Reads the state of the network connections.
 */
public final class NetworkUtils {

    private static final String TAG = "NetworkUtils";

    private NetworkUtils() {
    }

    /**
     * Null when the service is missing or no network is active; both public readers treat null as
     * not connected.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The type of the connected network ({@link ConnectivityManager#TYPE_WIFI} = 1,
     * {@link ConnectivityManager#TYPE_MOBILE} = 0), or -1 when there is none.
     */
    public static int getWifiState(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /** The name of the Wi-Fi network connected to, or null. */
    public static String getWifiSsid(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        // A network id of -1 means no Wi-Fi network is joined, so there is no name to report.
        if (info == null || info.getNetworkId() == -1 || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        // The name is unquoted only when it both starts and ends with a quote and is longer than
        // one character. "\"Home\"" becomes Home, while a lone "\"" is returned unchanged.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** Whether mobile data is switched on (the hidden ConnectivityManager getter). */
    public static boolean isMobileDataEnabled(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            // A null manager makes invoke throw, and so does a null result when it is unboxed; the
            // catch below turns both into false.
            return (Boolean) method.invoke(manager);
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            return false;
        }
    }

    /**
     * Only delegates, so both names give the same answer.
     */
    public static boolean getMobileDataState(Context context) {
        return isMobileDataEnabled(context);
    }
}
