/*
 * Stand-in for the weather SDK's weather screen (com.daps.weather.DapWeatherActivity, outside code).
 * The app only names its intent extra, which carries the push type ("1", "2" or "3") of a weather
 * notification.
 */
package com.daps.weather;

public class DapWeatherActivity {
    public static final String EXTRA_PUSH_TYPE = "extra_push_type";
}
