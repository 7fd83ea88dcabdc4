/*
 * Stores the weather city settings in shared preferences and finds the city from the newest
 * last-known location. requestLocation scans every enabled provider for the most recent fix and
 * reverse-geocodes it to a single address. It always sends exactly one message to the handler,
 * with failure as the default result.
 */
package com.calbevex.easytouch.logic;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import com.calbevex.easytouch.bean.LocationEntry;
import com.calbevex.simpletools.common.prefs.PreferenceUtil;

import java.util.List;
import java.util.Locale;

/**
 * The weather city: whether it follows the device's location, its name and code. requestLocation
 * finds the city of the last known location and posts MSG_AUTO_LOCATION_COMPLETE to the handler,
 * arg1 -1 on failure, otherwise with the city (a LocationEntry) in obj.
 */
public class LocationLogic {
    /**
     * The "what" value of the one message requestLocation sends.
     */
    static final int MSG_AUTO_LOCATION_COMPLETE = 10003;
    private final Context context;
    private final Handler handler;

    public LocationLogic(Context context, Handler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    public static boolean isAutoLocation() {
        // Following the device location is on until turned off.
        return PreferenceUtil.getBoolean("weather_auto_location", true);
    }

    public static void setAutoLocation(boolean auto) {
        PreferenceUtil.putBoolean("weather_auto_location", auto);
    }

    public static String getLocationName() {
        // Empty when no city was stored; the name code below follows the same rule.
        return PreferenceUtil.getString("weather_location_name", "");
    }

    public static void setLocationName(String name) {
        PreferenceUtil.putString("weather_location_name", name);
    }

    public static String getLocationNameCode() {
        return PreferenceUtil.getString("weather_location_code", "");
    }

    public static void setLocationNameCode(String code) {
        PreferenceUtil.putString("weather_location_code", code);
    }

    /** Runs on the calling thread. */
    public void requestLocation(boolean auto, int tries) {
        // Prepared as a failure first, so any early exit or exception still reports -1.
        Message msg = handler.obtainMessage(MSG_AUTO_LOCATION_COMPLETE);
        msg.arg1 = -1;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            // Only enabled providers are asked, and only for cached fixes, so no new location
            // request is made.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                // Keeps the newest fix by timestamp; e.g. a GPS fix older than a network fix
                // loses.
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
            if (location != null && Geocoder.isPresent()) {
                // Asks for at most one address; Geocoder.getFromLocation is a blocking call, which
                // matters because this runs on the calling thread.
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                // An empty result or an address with no locality stays a failure.
                if (!addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                    LocationEntry entry = new LocationEntry();
                    entry.cityName = addresses.get(0).getLocality();
                    // The city name also serves as its code.
                    entry.cityCode = entry.cityName;
                    msg.arg1 = 0;
                    msg.obj = entry;
                }
            }
        } catch (Exception e) {
            // no permission, no provider or no geocoder answer: the failure is reported below
        }
        // Sent on every path, so the handler always gets an answer.
        handler.sendMessage(msg);
    }
}
