/*
 * Stand-in for the weather SDK's bean of a forecast day's daytime part
 * (com.daps.weather.bean.forecasts.ForecastsDailyForecastsDay, outside code): icon number and rain,
 * in inches as the service sends it (WeatherUtils.toRainMm gives mm), read as getRain().getValue().
 */
package com.daps.weather.bean.forecasts;

public class ForecastsDailyForecastsDay {

    private final int icon;
    private final Rain rain;

    public ForecastsDailyForecastsDay(int icon, double rainInches) {
        this.icon = icon;
        this.rain = new Rain(rainInches);
    }

    public int getIcon() {
        return icon;
    }

    public Rain getRain() {
        return rain;
    }

    public static class Rain {
        private final double value;

        Rain(double value) {
            this.value = value;
        }

        /** inches */
        public double getValue() {
            return value;
        }
    }
}
