/*
 * Stand-in for the weather SDK's notification entry point
 * (com.daps.weather.notification.DapWeatherNotification, outside code): a singleton whose static
 * listener, when set by the host app, is told each time a weather notification is shown.
 */
package com.daps.weather.notification;

import android.content.Context;

public class DapWeatherNotification {

    public static WeatherNotificationListener mWeatherListener;

    private static DapWeatherNotification instance;

    private DapWeatherNotification() {
    }

    public static synchronized DapWeatherNotification getInstance(Context context) {
        if (instance == null) {
            instance = new DapWeatherNotification();
        }
        return instance;
    }

    public interface WeatherNotificationListener {
        /** @param type the push type shown: 1 today, 2 temperature change, 3 next day */
        void onShow(int type);
    }
}
