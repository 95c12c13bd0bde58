/*
 * Stand-in for the weather SDK's weather card (com.daps.weather.weathercard.DapWeatherView, outside
 * code), the home page's header: load() shows the current weather (icon, place, condition,
 * temperature) for the device's location, fetched through WeatherApi. The location is the last
 * known one of the GPS, else the network provider (with a location permission granted); it is saved
 * in SharedPrefsUtils for the weather notification. Without one, the saved coordinates are used.
 */
package com.daps.weather.weathercard;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daps.weather.base.SharedPrefsUtils;
import com.daps.weather.bean.currentconditions.CurrentCondition;
import com.daps.weather.bean.locations.Location;
import com.welsalor.browser.R;

import java.util.List;

import unnamed.WeatherApi;
import unnamed.WeatherUtils;

public class DapWeatherView extends LinearLayout {

    private final ImageView iconView;
    private final TextView placeView;
    private final TextView conditionView;
    private final TextView temperatureView;

    public DapWeatherView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);

        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(dp(40), dp(40)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(dp(12), 0, dp(12), 0);
        placeView = new TextView(context);
        placeView.setTypeface(Typeface.DEFAULT_BOLD);
        conditionView = new TextView(context);
        texts.addView(placeView);
        texts.addView(conditionView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        temperatureView = new TextView(context);
        temperatureView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        addView(temperatureView);
    }

    public void load() {
        final Context context = getContext();
        String[] coordinates = findCoordinates(context);
        if (coordinates == null) {
            show(context.getString(R.string.weather_no_location), "", "", 0);
            return;
        }
        placeView.setText(R.string.weather_loading);
        WeatherApi.getInstance(context).getLocations(coordinates[0], coordinates[1], new WeatherApi.LocationCallback() {
            @Override
            public void onResult(List locations) {
                if (locations == null || locations.isEmpty()) {
                    show(context.getString(R.string.weather_unavailable), "", "", 0);
                    return;
                }
                final Location location = (Location) locations.get(0);
                SharedPrefsUtils.saveLocationKey(context, location.getKey());
                WeatherApi.getInstance(context).getCurrentConditions(location.getKey(), new WeatherApi.LocationCallback() {
                    @Override
                    public void onResult(List conditions) {
                        if (conditions == null || conditions.isEmpty()) {
                            show(context.getString(R.string.weather_unavailable), "", "", 0);
                            return;
                        }
                        CurrentCondition condition = (CurrentCondition) conditions.get(0);
                        String place = TextUtils.isEmpty(location.getLocalizedName()) ? location.getEnglishName() : location.getLocalizedName();
                        show(place, condition.getWeatherText(), WeatherUtils.roundToInt(condition.getTemperature()) + "°",
                                condition.getWeatherIcon());
                    }
                });
            }
        });
    }

    /** {latitude, longitude} of the device, else the saved ones, else null. */
    private String[] findCoordinates(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                android.location.Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    String latitude = String.valueOf(location.getLatitude());
                    String longitude = String.valueOf(location.getLongitude());
                    SharedPrefsUtils.saveLocation(context, latitude, longitude);
                    return new String[]{latitude, longitude};
                }
            }
        }
        String latitude = SharedPrefsUtils.getLatitude(context);
        String longitude = SharedPrefsUtils.getLongitude(context);
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return null;
        }
        return new String[]{latitude, longitude};
    }

    private void show(String place, String condition, String temperature, int icon) {
        placeView.setText(place);
        conditionView.setText(condition);
        temperatureView.setText(temperature);
        iconView.setImageBitmap(icon == 0 ? null : WeatherUtils.getWeatherIcon(getContext(), icon));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
