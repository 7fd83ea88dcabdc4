package com.calbevex.easytouch.bean;

/**
 * A city found by the weather city search.
 */
public class CityResult {
    public String name;
    public String code;
}
