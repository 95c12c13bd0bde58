/*
 * Stand-in for the weather SDK's bean of a forecast day's temperatures
 * (com.daps.weather.bean.forecasts.ForecastsDailyForecastsTemperature, outside code): minimum and
 * maximum in °F as the service sends them (WeatherUtils.toTemperature gives °C), read as
 * getMaximum().getValue().
 */
package com.daps.weather.bean.forecasts;

public class ForecastsDailyForecastsTemperature {

    private final Value minimum;
    private final Value maximum;

    public ForecastsDailyForecastsTemperature(double minimumF, double maximumF) {
        this.minimum = new Value(minimumF);
        this.maximum = new Value(maximumF);
    }

    public Value getMinimum() {
        return minimum;
    }

    public Value getMaximum() {
        return maximum;
    }

    public static class Value {
        private final double value;

        Value(double value) {
            this.value = value;
        }

        /** °F */
        public double getValue() {
            return value;
        }
    }
}
