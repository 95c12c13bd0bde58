/*
 * Stand-in for the weather SDK's current-conditions bean
 * (com.daps.weather.bean.currentconditions.CurrentCondition, outside code): the weather observed now
 * at a place. Metric units (temperature in °C). Filled by unnamed.WeatherApi.
 */
package com.daps.weather.bean.currentconditions;

public class CurrentCondition {

    private final String weatherText;
    private final int weatherIcon;
    private final int epochTime;
    private final double temperature;
    private final CurrentConditionsWind wind;

    public CurrentCondition(String weatherText, int weatherIcon, int epochTime, double temperature, CurrentConditionsWind wind) {
        this.weatherText = weatherText;
        this.weatherIcon = weatherIcon;
        this.epochTime = epochTime;
        this.temperature = temperature;
        this.wind = wind;
    }

    public String getWeatherText() {
        return weatherText;
    }

    /** The service's icon number (see WeatherUtils.getWeatherIcon). */
    public int getWeatherIcon() {
        return weatherIcon;
    }

    /** Time of the observation, seconds since the epoch. */
    public int getEpochTime() {
        return epochTime;
    }

    /** °C; shown by the weather card. */
    public double getTemperature() {
        return temperature;
    }

    public CurrentConditionsWind getWind() {
        return wind;
    }
}
