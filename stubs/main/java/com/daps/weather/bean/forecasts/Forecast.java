/*
 * Stand-in for the weather SDK's forecast bean (com.daps.weather.bean.forecasts.Forecast, outside
 * code): the daily forecasts of a place, today first. Filled by unnamed.WeatherApi.
 */
package com.daps.weather.bean.forecasts;

public class Forecast {

    private final ForecastsDailyForecasts[] dailyForecasts;

    public Forecast(ForecastsDailyForecasts[] dailyForecasts) {
        this.dailyForecasts = dailyForecasts;
    }

    public ForecastsDailyForecasts[] getDailyForecasts() {
        return dailyForecasts;
    }
}
