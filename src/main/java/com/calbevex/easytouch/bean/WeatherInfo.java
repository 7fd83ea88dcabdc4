package com.calbevex.easytouch.bean;

/**
 * The weather answer for a city: the status code ("200" when found) and the place it is for.
 */
public class WeatherInfo {
    public String status;
    public Location location;

    public static class Location {
        public String code;
        public String region;
    }
}
