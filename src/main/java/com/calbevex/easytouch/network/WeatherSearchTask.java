/*
 * Wraps one city search in a thread: run passes the stored keywords and callback to searchCities,
 * so calling start rather than run keeps the search off the caller's thread.
 */
package com.calbevex.easytouch.network;

/**
 * Searches cities by name off the main thread.
 */
public class WeatherSearchTask extends Thread {
    private final WeatherApi api;
    private final String keywords;
    private final WeatherApi.CitySearchCallback callback;

    public WeatherSearchTask(WeatherApi api, String keywords, WeatherApi.CitySearchCallback callback) {
        this.api = api;
        this.keywords = keywords;
        this.callback = callback;
    }

    @Override
    public void run() {
        api.searchCities(keywords, callback);
    }
}
