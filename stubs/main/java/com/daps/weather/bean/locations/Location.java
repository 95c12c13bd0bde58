/*
 * Stand-in for the weather SDK's location bean (com.daps.weather.bean.locations.Location, outside
 * code): a place of the weather service, found for coordinates. Filled by unnamed.WeatherApi.
 */
package com.daps.weather.bean.locations;

public class Location {

    private final String key;
    private final String localizedName;
    private final String englishName;

    public Location(String key, String localizedName, String englishName) {
        this.key = key;
        this.localizedName = localizedName;
        this.englishName = englishName;
    }

    /** The service's key of the place, used to ask for its conditions and forecasts. */
    public String getKey() {
        return key;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getEnglishName() {
        return englishName;
    }
}
