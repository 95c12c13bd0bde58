package unnamed;

import android.content.Context;

import com.daps.weather.bean.currentconditions.CurrentCondition;
import com.daps.weather.bean.currentconditions.CurrentConditionsWind;
import com.daps.weather.bean.forecasts.Forecast;
import com.daps.weather.bean.forecasts.ForecastsDailyForecasts;
import com.daps.weather.bean.forecasts.ForecastsDailyForecastsDay;
import com.daps.weather.bean.forecasts.ForecastsDailyForecastsTemperature;
import com.daps.weather.bean.locations.Location;
import com.welsalor.browser.R;
import com.welsalor.browser.utils.SPUtil;
import com.welsalor.browser.utils.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Client of the weather service (base URL: setting "weather_server_url", default the string
 * resource weather_server_url). Each request runs off the main thread (NewsRepository.Call); its callback runs
 * on the main thread with the parsed beans, or with null when the request or its parsing failed.
 * <ul>
 * <li>GET /locations?lat=&amp;lon= : [{key, localizedName, englishName}], nearest place first</li>
 * <li>GET /currentconditions/{key} : [{weatherText, weatherIcon, epochTime, temperature (°C),
 * wind: {speedKmh, direction}}]</li>
 * <li>GET /forecasts/{key}?days=n : {dailyForecasts: [{minimum, maximum (°F), icon, rain (in)}]}</li>
 * </ul>
 */
public class WeatherApi {

    private static final String TAG = "WeatherApi";
    private static WeatherApi instance;

    private final Context context;

    public interface LocationCallback {
        /** @param results the Location or CurrentCondition beans, or null on failure */
        void onResult(List results);
    }

    public interface ForecastCallback {
        /** @param forecast a Forecast, or null on failure */
        void onResult(Object forecast);
    }

    private interface Parser {
        Object parse(String body) throws JSONException;
    }

    private WeatherApi(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WeatherApi getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherApi(context);
        }
        return instance;
    }

    /** The places nearest to the coordinates (decimal degrees), as Location beans. */
    public void getLocations(String latitude, String longitude, final LocationCallback callback) {
        request("/locations?lat=" + encode(latitude) + "&lon=" + encode(longitude), new Parser() {
            @Override
            public Object parse(String body) throws JSONException {
                JSONArray array = new JSONArray(body);
                List<Location> locations = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    locations.add(new Location(o.getString("key"), o.optString("localizedName"), o.optString("englishName")));
                }
                return locations;
            }
        }, new ResultCallback<Object>() {
            @Override
            public void accept(Object result) {
                callback.onResult((List) result);
            }
        });
    }

    /** The current conditions of the place, as a list of one CurrentCondition. */
    public void getCurrentConditions(String key, final LocationCallback callback) {
        request("/currentconditions/" + encode(key), new Parser() {
            @Override
            public Object parse(String body) throws JSONException {
                JSONArray array = new JSONArray(body);
                List<CurrentCondition> conditions = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    JSONObject wind = o.getJSONObject("wind");
                    conditions.add(new CurrentCondition(o.getString("weatherText"), o.getInt("weatherIcon"),
                            o.getInt("epochTime"), o.getDouble("temperature"),
                            new CurrentConditionsWind(wind.getInt("speedKmh"), wind.getString("direction"))));
                }
                return conditions;
            }
        }, new ResultCallback<Object>() {
            @Override
            public void accept(Object result) {
                callback.onResult((List) result);
            }
        });
    }

    /** The daily forecasts of the place for the given number of days, today first, as a Forecast. */
    public void getForecasts(String key, String days, final ForecastCallback callback) {
        request("/forecasts/" + encode(key) + "?days=" + encode(days), new Parser() {
            @Override
            public Object parse(String body) throws JSONException {
                JSONArray array = new JSONObject(body).getJSONArray("dailyForecasts");
                ForecastsDailyForecasts[] daily = new ForecastsDailyForecasts[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    daily[i] = new ForecastsDailyForecasts(
                            new ForecastsDailyForecastsTemperature(o.getDouble("minimum"), o.getDouble("maximum")),
                            new ForecastsDailyForecastsDay(o.getInt("icon"), o.getDouble("rain")));
                }
                return new Forecast(daily);
            }
        }, new ResultCallback<Object>() {
            @Override
            public void accept(Object result) {
                callback.onResult(result);
            }
        });
    }

    private void request(String path, final Parser parser, final ResultCallback<Object> receiver) {
        String base = (String) SPUtil.getInstance(context).get("weather_server_url", context.getString(R.string.weather_server_url));
        final String url = base + path;
        new NewsRepository.Call<>(new Callable<Object>() {
            @Override
            public Object call() throws IOException, JSONException {
                return parser.parse(Util.readUrl(url));
            }
        }).subscribe(receiver, new ResultCallback<Throwable>() {
            @Override
            public void accept(Throwable error) {
                Logger.log(TAG, "request failed: " + url + ": " + error);
                receiver.accept(null);
            }
        });
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
