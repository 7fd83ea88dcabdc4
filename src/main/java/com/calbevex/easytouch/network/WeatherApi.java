package com.calbevex.easytouch.network;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.calbevex.easytouch.bean.CityResult;
import com.calbevex.easytouch.bean.WeatherInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Weather of the chosen city and the city search. No weather service is part of the app, so a
 * weather request always ends in onError; cities are found with the system's geocoder, and a
 * city's code is its name.
 */
public class WeatherApi {
    private static WeatherApi instance;
    private final Context context;

    public interface WeatherCallback {
        void onResponse(WeatherInfo weather);

        void onError(VolleyError error, WeatherInfo weather);
    }

    public interface CitySearchCallback {
        void onCitiesFound(List<CityResult> result);

        void onCitiesFailed();
    }

    private WeatherApi(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WeatherApi getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherApi(context);
        }
        return instance;
    }

    public void requestWeather(String cityCode, WeatherCallback callback, boolean refresh) {
        if (callback != null) {
            callback.onError(new VolleyError("no weather service"), null);
        }
    }

    /** Runs on the calling thread; WeatherSearchTask calls it off the main thread. */
    void searchCities(String keywords, CitySearchCallback callback) {
        if (!Geocoder.isPresent()) {
            callback.onCitiesFailed();
            return;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocationName(keywords, 10);
            if (addresses == null) {
                callback.onCitiesFailed();
                return;
            }
            List<CityResult> cities = new ArrayList<CityResult>();
            for (Address address : addresses) {
                String name = address.getLocality() != null ? address.getLocality() : address.getFeatureName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                CityResult city = new CityResult();
                city.name = address.getCountryName() == null ? name : name + ", " + address.getCountryName();
                city.code = name;
                cities.add(city);
            }
            callback.onCitiesFound(cities);
        } catch (IOException | IllegalArgumentException e) {
            callback.onCitiesFailed();
        }
    }
}
