/*
 * Builds and posts a weather notification in answer to a push request. pushWeather reads the
 * stored coordinates, then chains three lookups through WeatherApi callbacks: a location key, the
 * current conditions, then forecasts. The last callback uses pushType to decide whether to notify.
 * showNotification then fills a RemoteViews layout, posts it under id 100 and broadcasts the
 * posting time. pushType and tempChangeText are instance fields on one shared instance, so
 * callbacks read whatever values they hold when they run.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.daps.weather.DapWeatherActivity;
import com.daps.weather.base.SharedPrefsUtils;
import com.daps.weather.bean.currentconditions.CurrentCondition;
import com.daps.weather.bean.currentconditions.CurrentConditionsWind;
import com.daps.weather.bean.forecasts.Forecast;
import com.daps.weather.bean.forecasts.ForecastsDailyForecasts;
import com.daps.weather.bean.forecasts.ForecastsDailyForecastsDay;
import com.daps.weather.bean.forecasts.ForecastsDailyForecastsTemperature;
import com.daps.weather.bean.locations.Location;
import com.daps.weather.notification.DapWeatherNotification;
import com.daps.weather.reciver.DapWeatherBroadcastReceiver;

import java.lang.reflect.Method;
import java.util.List;

public class WeatherNotifier {
    /**
     * The context passed to the first getInstance call, kept for the lifetime of the singleton.
     */
    private Context context;

    private SQLiteDatabase database;
    private boolean weatherPushed = false;
    /**
     * Holds "" for push types 1 and 3 and the message text for a type-2 change. After a type-2
     * check that found no change it holds "-1", which showNotification treats as do-not-post.
     */
    private String tempChangeText = "";
    /**
     * Set by pushWeather. The branches below treat "1" as today, "3" as next day and "2" as
     * temperature change.
     */
    private String pushType = "";
    private static WeatherNotifier instance;
    private static final String TAG = WeatherNotifier.class.getSimpleName();
    public static String NOTIFICATION_KEY = "notification";
    /**
     * Replaced with a fresh instance on every showNotification call.
     */
    private RemoteViews remoteViews;
    private String DUMMY_TITLE = "DUMMY_TITLE";

    WeatherNotifier(Context context) {
        this.context = context;
        // The database is opened through WeatherDbHelper's shared instance for this context.
        database = WeatherDbHelper.getInstance(this.context).getReadableDatabase();
    }

    public static WeatherNotifier getInstance(Context context) {
        // Double-checked creation under a lock on DapWeatherNotification.class. Contexts passed in
        // later calls are ignored once the instance exists.
        if (instance == null) {
            synchronized (DapWeatherNotification.class) {
                if (instance == null) {
                    instance = new WeatherNotifier(context);
                }
            }
        }
        return instance;
    }

    public void pushWeather(String type) {
        // The type is stored before any lookup starts so that every callback of this request can
        // read it.
        pushType = type;
        String latitude = SharedPrefsUtils.getLatitude(context);
        String longitude = SharedPrefsUtils.getLongitude(context);
        Logger.log(TAG, "latitude:" + latitude);
        Logger.log(TAG, "longitude:" + longitude);
        // Returns without any lookup or notification when either coordinate is missing or empty.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return;
        }
        try {
            WeatherApi.getInstance(context).getLocations(latitude, longitude, new WeatherApi.LocationCallback() {
                @Override
                public void onResult(List results) {
                    // Only the first location is used. Its key is saved to preferences before the
                    // condition lookup runs.
                    if (results != null && results.size() > 0) {
                        Location location = (Location) results.get(0);
                        if (location != null) {
                            String key = location.getKey();
                            if (!TextUtils.isEmpty(key)) {
                                SharedPrefsUtils.saveLocationKey(context, key);
                                loadCurrentConditions(location, key);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown while starting the lookup are printed and reported under the
            // NOTIFICATION report type.
            Analytics.Reporter.report(context, Analytics.Reporter.ReportType.NOTIFICATION, e.getMessage());
        }
    }

    /**
     * Returns "" when nothing notable changed, else a formatted message. Temperatures pass through
     * WeatherUtils.toTemperature, differences are rounded to ints, and a change counts from 4
     * degrees. The maximum check takes precedence over the minimum one, unless both reach 4; the
     * final block then decides by direction.
     */
    private String buildTempChangeMessage(ForecastsDailyForecasts today, ForecastsDailyForecasts nextday) {
        String needStr = "";
        if (today == null || nextday == null) {
            return needStr;
        }
        try {
            double todayMax = WeatherUtils.toTemperature(today.getTemperature().getMaximum().getValue());
            double todayMin = WeatherUtils.toTemperature(today.getTemperature().getMinimum().getValue());
            double nextdayMax = WeatherUtils.toTemperature(nextday.getTemperature().getMaximum().getValue());
            double nextdayMin = WeatherUtils.toTemperature(nextday.getTemperature().getMinimum().getValue());

            ExpressionEvaluator evaluator = new ExpressionEvaluator();
            // calculates the diff
            int maxDiff = WeatherUtils.roundToInt(evaluator.evaluate("(" + nextdayMax + ")-(" + todayMax + ")=").doubleValue());
            int minDiff = WeatherUtils.roundToInt(evaluator.evaluate("(" + nextdayMin + ")-(" + todayMin + ")=").doubleValue());

            int needMax = Math.abs(maxDiff);
            int needMin = Math.abs(minDiff);

            Logger.log(TAG, "结果:" + needMax + "," + "today:" + todayMax + todayMin + "," + "nextday:" + nextdayMax + nextdayMin + "," + "needMin:" + needMin);

            Logger.log(TAG, "needMax:" + needMax + "," + "needMin:" + needMin);
            // Example: max 20→25 and min 12→13 give needMax 5 and needMin 1, so the up message is
            // used. The amount passed to format is the unrounded absolute difference, here 5.0.
            if (needMax >= 4) {
                if (nextdayMax > todayMax) {
                    Logger.log(TAG, "升温了");
                    needStr = String.format(this.context.getString(ResourceIds.StringRes.weather_msg_up_one),Math.abs(nextdayMax - todayMax));
                } else if (nextdayMax < todayMax) {
                    Logger.log(TAG, "降温了");
                    needStr = String.format(this.context.getString(ResourceIds.StringRes.weather_msg_down_one),Math.abs(nextdayMax - todayMax));
                } else {
                    needStr = "";
                }

            } else if (needMin >= 4) {
                if (nextdayMin > todayMin) {
                    Logger.log(TAG, "升温了");
                    needStr = String.format(this.context.getString(ResourceIds.StringRes.weather_msg_up_one),Math.abs(nextdayMin - todayMin));
                } else if (nextdayMin < todayMin) {
                    Logger.log(TAG, "降温了");
                    needStr = String.format(this.context.getString(ResourceIds.StringRes.weather_msg_down_one),Math.abs(nextdayMin - todayMin));
                } else {
                    needStr = "";
                }

            } else {
                needStr = "";
            }
            // Example: max 20→25 (+5) and min 12→8 (-4) both reach 4 but move in opposite
            // directions. The mixed weather_msg_down_up text then replaces the up message chosen
            // above.
            if ((needMax >= 4) && (needMin >= 4)) {
                if (nextdayMax > todayMax && nextdayMin > todayMin) {
                    Logger.log(TAG, "升温了");
                    needStr = String.format(this.context.getString(ResourceIds.StringRes.weather_msg_up_one),Math.abs(nextdayMax - todayMax));
                } else if (nextdayMin < todayMin && nextdayMax < todayMax) {
                    Logger.log(TAG, "降温了");
                    // The falling message also reports the change in the maximum, not the minimum.
                    needStr = String.format(this.context.getString(ResourceIds.StringRes.weather_msg_down_one),Math.abs(nextdayMax - todayMax));
                } else {
                    Logger.log(TAG, "极端天气");
                    needStr = this.context.getString(ResourceIds.StringRes.weather_msg_down_up);
                }
            }
            Logger.log(TAG, "needStr:" + needStr);
        } catch (Exception e) {
            // On any exception, such as a missing temperature object, needStr is returned as it
            // stood, normally "".
            e.printStackTrace();
        }
        return needStr;
    }

    /**
     * Fetches the current conditions for the key, then requests forecasts for the same key. The
     * forecast step runs only when the first condition is non-null. The location and current
     * condition are captured by the inner callbacks and passed on to postNotification.
     */
    private void loadCurrentConditions(Location location, String key) {
        try {
            WeatherApi.getInstance(context).getCurrentConditions(key, new WeatherApi.LocationCallback() {
                @Override
                public void onResult(List results) {
                    if (results != null && results.size() > 0) {
                        CurrentCondition currentCondition = (CurrentCondition) results.get(0);
                        if (currentCondition != null) {
                            try {
                                WeatherApi.getInstance(context).getForecasts(key, "10", new WeatherApi.ForecastCallback() {

                                    @Override
                                    public void onResult(Object forecast) {
                                        handleForecast((Forecast) forecast);
                                    }

                                    public void handleForecast(Forecast forecast) {
                                        if (forecast != null) {
                                            // 不同情况判断是否推送
                                            if ("2".equals(pushType)) {
                                                if (forecast != null) {
                                                    ForecastsDailyForecasts[] days = forecast.getDailyForecasts();
                                                    if (days != null) {
                                                        ForecastsDailyForecasts today = days[0];
                                                        ForecastsDailyForecasts nextDay = days[1];
                                                        String needStr = buildTempChangeMessage(today, nextDay);
                                                        if (!TextUtils.isEmpty(needStr)) {
                                                            tempChangeText = needStr;
                                                            Logger.log(TAG, "notification_升降温已经推送_lift:" + needStr);
                                                            postNotification(location, currentCondition, forecast);
                                                        } else {
                                                            Logger.log(TAG, "不需要升降温推送");
                                                            tempChangeText = "-1";
                                                        }
                                                        SharedPrefsUtils.setLiftPushed(context, 1 + "");
                                                        Analytics.Reporter.report(context, "2", needStr);
                                                    }
                                                }
                                            } else {
                                                // Clears text left over from a type-2 run, so
                                                // showNotification shows the regular row instead of
                                                // the change text.
                                                tempChangeText = "";
                                                if ("3".equals(pushType)) {
                                                    if (forecast != null) {
                                                        // A next-day push needs at least one daily forecast
                                                        // entry before it posts.
                                                        if (forecast.getDailyForecasts().length > 0) {
                                                            Logger.log(TAG, "notification_第二天天气通知已经推送");
                                                            SharedPrefsUtils.setNextDayPushed(context, 1 + "");
                                                            Analytics.Reporter.report(context, "3");
                                                            postNotification(location, currentCondition, forecast);
                                                        }
                                                    }
                                                } else if ("1".equals(pushType)) {
                                                    // Type 1 posts without checking the forecast
                                                    // contents; showNotification checks them itself.
                                                    Logger.log(TAG, "notification_当日天气通知已经推送");
                                                    SharedPrefsUtils.setTodayPushed(context, 1 + "");
                                                    Analytics.Reporter.report(context, "1");
                                                    postNotification(location, currentCondition, forecast);
                                                }
                                            }
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a custom-content notification from the dark layout. Each view is filled only when its
     * source value is present, so absent data leaves the layout's own content. Unless
     * tempChangeText is "-1", it notifies the listener, posts the notification and broadcasts.
     */
    private void showNotification(Location location, CurrentCondition currentCondition, Forecast forecast) {
        NotificationHelper.NotificationBuilder builder = new NotificationHelper.NotificationBuilder(context);
        builder.setSmallIcon(ResourceIds.DrawableRes.nofication_icon);
        remoteViews = new RemoteViews(context.getPackageName(), ResourceIds.LayoutRes.dap_weather_notification_dark);
        int layoutIdRes = ResourceIds.LayoutRes.dap_weather_notification_dark;
        builder.setContent(remoteViews);
        // A tap on the layout or the notification sends a broadcast to DapWeatherBroadcastReceiver
        // that carries the push type.
        Intent intent = new Intent(context, DapWeatherBroadcastReceiver.class);

        intent.setAction("com.daps.weather.broadcast");

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DapWeatherActivity.EXTRA_PUSH_TYPE, pushType);
        Logger.log(TAG, "isPushNextDayWeather:" + pushType);
        // Request code 2 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so the receiver sees the latest pushType.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        int locationIdRes = ResourceIds.IdRes.dap_weather_notification_local_tv;
        remoteViews.setOnClickPendingIntent(layoutIdRes, pendingIntent);
        // The localized name is preferred and the English name is the fallback; if both are empty
        // the text is left unchanged.
        if (location != null) {
            String localName = location.getLocalizedName();
            if (!TextUtils.isEmpty(localName)) {
                remoteViews.setTextViewText(locationIdRes, localName);
            } else {
                String engName = location.getEnglishName();
                if (!TextUtils.isEmpty(engName)) {
                    remoteViews.setTextViewText(locationIdRes, engName);
                }
            }
        }

        if (currentCondition != null) {
            String weatherText = currentCondition.getWeatherText();
            if (!TextUtils.isEmpty(weatherText)) {
                remoteViews.setTextViewText(ResourceIds.IdRes.dap_weather_notification_cloudy_tv, weatherText);
            }
            int weatherIcon = currentCondition.getWeatherIcon();
            // An icon value of 0 is treated as absent and leaves the layout's image as it is.
            if (weatherIcon != 0) {
                Bitmap bitmap = WeatherUtils.getWeatherIcon(context, weatherIcon);
                if (bitmap != null)
                    remoteViews.setImageViewBitmap(ResourceIds.IdRes.dap_weather_notification_icon_iv, bitmap);
            }

            int epochTime = currentCondition.getEpochTime();
            if (epochTime != 0) {
                // The epoch time is passed to WeatherUtils.formatDate as its decimal string.
                String date = WeatherUtils.formatDate(String.valueOf(epochTime));
                remoteViews.setTextViewText(ResourceIds.IdRes.dap_weather_notification_date_desc_tv, date);
            }

            CurrentConditionsWind wind = currentCondition.getWind();
            if (wind != null) {
                // The metric wind speed is converted by WeatherUtils.toSpeed and shown with an
                // "mph" suffix.
                int windSpeed = wind.getSpeed().getMetric().getValue();
                remoteViews.setTextViewText(ResourceIds.IdRes.dap_weather_notification_wind_tv, String.valueOf(WeatherUtils.toSpeed(windSpeed)) + "mph");
                String windStr = wind.getDirection().getEnglish();
                // The wind_n bitmap is rotated by the angle WeatherUtils.getWindRotation gives for
                // the English direction text. createBitmap with a matrix returns a new, filtered
                // copy.
                BitmapDrawable arrowDrawable = (BitmapDrawable) context.getResources().getDrawable(ResourceIds.DrawableRes.wind_n);
                Bitmap sourceBitmap = arrowDrawable.getBitmap();
                Matrix matrix = new Matrix();
                matrix.setRotate(WeatherUtils.getWindRotation(windStr));
                Bitmap rotateBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
                remoteViews.setImageViewBitmap(ResourceIds.IdRes.dap_weather_notification_temperature_iv, rotateBitmap);
            }
        }

        if (forecast != null) {
            ForecastsDailyForecasts[] days = forecast.getDailyForecasts();
            if (days.length > 0) {
                ForecastsDailyForecasts dailyForecasts = null;
                // Next-day pushes show day 1 and its day icon, replacing the icon from the current
                // conditions. Every other case shows day 0, including type 3 when only one day is
                // present.
                if ("3".equals(pushType) && days.length > 1) {
                    dailyForecasts = days[1];
                    remoteViews.setTextViewText(ResourceIds.IdRes.dap_weather_notification_info_tv, context.getResources().getString(ResourceIds.StringRes.weather_notifaction_info_next_day));
                    Bitmap bitmap = WeatherUtils.getWeatherIcon(context, dailyForecasts.getDay().getIcon());
                    if (bitmap != null) {
                        remoteViews.setImageViewBitmap(ResourceIds.IdRes.dap_weather_notification_icon_iv, bitmap);
                    }
                } else {
                    dailyForecasts = days[0];
                    remoteViews.setTextViewText(ResourceIds.IdRes.dap_weather_notification_info_tv, context.getResources().getString(ResourceIds.StringRes.weather_notifaction_info));
                }
                if (dailyForecasts != null) {
                    ForecastsDailyForecastsTemperature temperature = dailyForecasts.getTemperature();
                    if (temperature != null) {
                        // Shown as max°/min° after both values pass through toTemperature.
                        String temperatureText = String.valueOf(WeatherUtils.toTemperature(temperature.getMaximum().getValue())) + "°/" + String.valueOf(WeatherUtils.toTemperature(temperature.getMinimum().getValue())) + "°";
                        remoteViews.setTextViewText(ResourceIds.IdRes.dap_weather_notification_temperature_tv, temperatureText);
                    }
                    ForecastsDailyForecastsDay day = dailyForecasts.getDay();
                    if (day != null) {
                        // The day's rain value is converted by WeatherUtils.toRainMm and shown
                        // with an "mm" suffix.
                        remoteViews.setTextViewText(ResourceIds.IdRes.dap_weather_notification_rain_tv, String.valueOf(WeatherUtils.toRainMm(day.getRain().getValue())) + "mm");
                    }
                }
            }
        }
        // A type-2 push with text shows the text row and hides the custom block; every other case
        // shows the custom block and hides the text row.
        if (!TextUtils.isEmpty(tempChangeText) && "2".equals(pushType)) {
            remoteViews.setTextViewText(ResourceIds.IdRes.dap_weather_notification_two_text_tv, tempChangeText);
            remoteViews.setViewVisibility(ResourceIds.IdRes.dap_weather_notification_two_customer_rl, View.GONE);
            remoteViews.setViewVisibility(ResourceIds.IdRes.dap_weather_notification_two_text_ll, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(ResourceIds.IdRes.dap_weather_notification_two_customer_rl, View.VISIBLE);
            remoteViews.setViewVisibility(ResourceIds.IdRes.dap_weather_notification_two_text_ll, View.GONE);
        }
        // 回传
        if (!"-1".equals(tempChangeText)) {
            // The return value is discarded; the call is made before the static listener is read.
            DapWeatherNotification.getInstance(context);
            DapWeatherNotification.WeatherNotificationListener weatherListener = DapWeatherNotification.mWeatherListener;
            if (weatherListener != null) {
                // parseInt throws on a non-numeric type; the types set in loadCurrentConditions
                // are "1", "2" and "3".
                if (!TextUtils.isEmpty(pushType))
                    weatherListener.onShow(Integer.parseInt(pushType));
            } else {
                Logger.log(TAG, "weatherlistener onShow is null");
            }
            builder.setSoundEnabled(SharedPrefsUtils.isSoundEnabled(context));
            builder.setPriority(Notification.PRIORITY_MAX);
            NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Seconds since the epoch, narrowed to int. The value is saved to preferences and sent
            // as the "cancel" extra.
            final int notificationTime = (int) (System.currentTimeMillis() / 1000);
            SharedPrefsUtils.saveNotificationTime(context, notificationTime);
            Notification notification = builder.build();
            // With sound off and vibration on, the builder's flags are replaced as a whole by
            // FLAG_AUTO_CANCEL.
            if (!SharedPrefsUtils.isSoundEnabled(context)) {
                if (SharedPrefsUtils.isVibrateEnabled(context)) {
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                }
            }
            // The fixed id 100 makes each post replace the previous weather notification;
            // cancelNotificationIfOtherPackage cancels the same id.
            nManager.notify(100, notification);
            Logger.log(TAG, "发送广播");
            // The broadcast carries the posting time, this package's name and the push type.
            Intent intentPush = new Intent("com.daps.weather.broadcast");
            intentPush.putExtra("cancel", notificationTime);
            intentPush.putExtra("notification_pkg", context.getPackageName());
            intentPush.putExtra(DapWeatherActivity.EXTRA_PUSH_TYPE, pushType);
            context.sendBroadcast(intentPush);
        }
    }

    private void postNotification(Location location, CurrentCondition currentCondition, Forecast forecast) {
        // Every posting branch in loadCurrentConditions goes through this method.
        showNotification(location, currentCondition, forecast);
    }

    /**
     * Collapses the status-bar panel by reflection on the "statusbar" system service. It calls
     * collapse on API 16 and below and collapsePanels on later versions. Any reflective failure is
     * only printed.
     */
    public void collapseStatusBar(Context context) {
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelNotificationIfOtherPackage(Context context, String pkg) {
        NotificationManager nManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean isPkgEquals = pkg != null && pkg.equals(this.context.getPackageName());
        Logger.log(TAG, "包名是不是相同:" + isPkgEquals);
        // Cancels notification 100 only when pkg is non-empty and differs from this instance's
        // package name; a null, empty or matching pkg leaves it in place.
        if (!TextUtils.isEmpty(pkg) && !pkg.equals(this.context.getPackageName())) {
            Logger.log(TAG, "包名不相同关闭通知栏:intentPkg:" + pkg + "," + "my:" + this.context.getPackageName());
            nManager.cancel(100);
        }
    }
}
