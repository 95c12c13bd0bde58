/*
 * Stand-in for the weather SDK's bean of one forecast day
 * (com.daps.weather.bean.forecasts.ForecastsDailyForecasts, outside code).
 */
package com.daps.weather.bean.forecasts;

public class ForecastsDailyForecasts {

    private final ForecastsDailyForecastsTemperature temperature;
    private final ForecastsDailyForecastsDay day;

    public ForecastsDailyForecasts(ForecastsDailyForecastsTemperature temperature, ForecastsDailyForecastsDay day) {
        this.temperature = temperature;
        this.day = day;
    }

    public ForecastsDailyForecastsTemperature getTemperature() {
        return temperature;
    }

    public ForecastsDailyForecastsDay getDay() {
        return day;
    }
}
