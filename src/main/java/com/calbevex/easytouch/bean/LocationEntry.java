package com.calbevex.easytouch.bean;

/**
 * A city picked for the weather, kept in the search history.
 */
public class LocationEntry {
    public String cityName;
    public String cityCode;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LocationEntry)) {
            return false;
        }
        LocationEntry other = (LocationEntry) o;
        return cityCode == null ? other.cityCode == null : cityCode.equals(other.cityCode);
    }

    @Override
    public int hashCode() {
        return cityCode == null ? 0 : cityCode.hashCode();
    }
}
