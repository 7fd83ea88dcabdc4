/*
 * Keeps the weather city history as one JSON array string in a private preferences file, each
 * entry an object with a name and a code. Every insert reads the whole list, appends one entry and
 * rewrites the string. The methods are synchronized on the store, so two inserts through the same
 * instance cannot drop each other's entry.
 */
package com.calbevex.easytouch.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbevex.easytouch.bean.LocationEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The cities picked before, oldest first.
 */
public class LocationStore {
    private static final String KEY = "locations";
    private final SharedPreferences prefs;

    public LocationStore(Context context) {
        prefs = context.getSharedPreferences("weather_locations", Context.MODE_PRIVATE);
    }

    public synchronized ArrayList<LocationEntry> queryAll() {
        ArrayList<LocationEntry> entries = new ArrayList<LocationEntry>();
        try {
            // A missing key parses as an empty array, so the first read returns an empty list.
            JSONArray array = new JSONArray(prefs.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                LocationEntry entry = new LocationEntry();
                // Absent fields are read with optString's default instead of failing the whole
                // read.
                entry.cityName = object.optString("name");
                entry.cityCode = object.optString("code");
                entries.add(entry);
            }
        } catch (JSONException e) {
            // an unreadable history counts as empty
        }
        return entries;
    }

    public synchronized void insert(LocationEntry entry) {
        // Appending after queryAll keeps the list oldest first; duplicates are not checked, so
        // picking a city twice stores it twice.
        ArrayList<LocationEntry> entries = queryAll();
        entries.add(entry);
        JSONArray array = new JSONArray();
        for (LocationEntry e : entries) {
            JSONObject object = new JSONObject();
            try {
                object.put("name", e.cityName);
                object.put("code", e.cityCode);
            } catch (JSONException ex) {
                continue;
            }
            array.put(object);
        }
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new string for the next queryAll.
        prefs.edit().putString(KEY, array.toString()).apply();
    }

    public synchronized void deleteAll() {
        prefs.edit().remove(KEY).apply();
    }
}
