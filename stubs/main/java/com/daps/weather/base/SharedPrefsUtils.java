/*
 * Stand-in for the weather SDK's preference helper (com.daps.weather.base.SharedPrefsUtils, outside
 * code): the device coordinates saved by the weather card, the location key, the "already pushed"
 * marks and the notification settings, kept in the SharedPreferences file "dap_weather".
 */
package com.daps.weather.base;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtils {

    private static final String NAME = "dap_weather";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getLatitude(Context context) {
        return prefs(context).getString("latitude", "");
    }

    public static String getLongitude(Context context) {
        return prefs(context).getString("longitude", "");
    }

    /** Saved by DapWeatherView when it reads the device's location. */
    public static void saveLocation(Context context, String latitude, String longitude) {
        prefs(context).edit().putString("latitude", latitude).putString("longitude", longitude).apply();
    }

    public static void saveLocationKey(Context context, String key) {
        prefs(context).edit().putString("location_key", key).apply();
    }

    public static void setLiftPushed(Context context, String value) {
        prefs(context).edit().putString("lift_pushed", value).apply();
    }

    public static void setNextDayPushed(Context context, String value) {
        prefs(context).edit().putString("next_day_pushed", value).apply();
    }

    public static void setTodayPushed(Context context, String value) {
        prefs(context).edit().putString("today_pushed", value).apply();
    }

    public static boolean isSoundEnabled(Context context) {
        return prefs(context).getBoolean("sound_enabled", true);
    }

    public static boolean isVibrateEnabled(Context context) {
        return prefs(context).getBoolean("vibrate_enabled", true);
    }

    public static void saveNotificationTime(Context context, int time) {
        prefs(context).edit().putInt("notification_time", time).apply();
    }
}
