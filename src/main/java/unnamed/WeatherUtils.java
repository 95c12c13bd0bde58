package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welsalor.browser.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Units and pictures of the weather notification. The service sends daily forecasts in °F and
 * inches, current conditions in metric units (°C, km/h).
 */
public class WeatherUtils {

    private static final List<String> COMPASS = Arrays.asList("N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW");

    /** °F to °C, one decimal. */
    public static double toTemperature(double fahrenheit) {
        return Math.round((fahrenheit - 32) * 5 / 9 * 10) / 10.0;
    }

    /** Rounds half away from zero, so a rise and a fall of the same size round alike. */
    public static int roundToInt(double value) {
        return (int) (value < 0 ? -Math.round(-value) : Math.round(value));
    }

    /**
     * The picture of the service's icon number: 1-5 sun, 6-11 clouds, 12-18 rain, 19-29 snow and
     * ice; null for any other number.
     */
    public static Bitmap getWeatherIcon(Context context, int icon) {
        int resId;
        if (icon >= 1 && icon <= 5) {
            resId = R.drawable.weather_sunny;
        } else if (icon >= 6 && icon <= 11) {
            resId = R.drawable.weather_cloudy;
        } else if (icon >= 12 && icon <= 18) {
            resId = R.drawable.weather_rain;
        } else if (icon >= 19 && icon <= 29) {
            resId = R.drawable.weather_snow;
        } else {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** Seconds since the epoch (decimal text) as a short local date, e.g. "Tue, Jun 4". */
    public static String formatDate(String epochSeconds) {
        return new SimpleDateFormat("EEE, MMM d", Locale.getDefault()).format(new Date(Long.parseLong(epochSeconds) * 1000L));
    }

    /** km/h to mph, rounded. */
    public static int toSpeed(int kmh) {
        return (int) Math.round(kmh / 1.609344);
    }

    /** Degrees clockwise from north of a 16-point compass direction ("N", "NNE", ...); 0 if unknown. */
    public static float getWindRotation(String direction) {
        int index = COMPASS.indexOf(direction);
        return index < 0 ? 0f : index * 22.5f;
    }

    /** Inches to mm, one decimal. */
    public static double toRainMm(double inches) {
        return Math.round(inches * 25.4 * 10) / 10.0;
    }
}
