/*
 * Copies selected R constants into static int fields grouped by resource type: strings, drawables,
 * one layout and view ids. Code can then name these resources through this one class. Each field
 * holds exactly its R value. A field name must match its resource entry, spelling included, or
 * compilation fails.
 */
package unnamed;

import com.welsalor.browser.R;

/**
 * The app's resource ids used by WeatherNotifier, by type.
 */
public class ResourceIds {

    public static class StringRes {
        public static final int weather_msg_up_one = R.string.weather_msg_up_one;
        public static final int weather_msg_down_one = R.string.weather_msg_down_one;
        public static final int weather_msg_down_up = R.string.weather_msg_down_up;
        public static final int weather_notifaction_info = R.string.weather_notifaction_info;
        public static final int weather_notifaction_info_next_day = R.string.weather_notifaction_info_next_day;
    }

    public static class DrawableRes {
        public static final int nofication_icon = R.drawable.nofication_icon;
        public static final int wind_n = R.drawable.wind_n;
    }

    public static class LayoutRes {
        public static final int dap_weather_notification_dark = R.layout.dap_weather_notification_dark;
    }

    public static class IdRes {
        public static final int dap_weather_notification_local_tv = R.id.dap_weather_notification_local_tv;
        public static final int dap_weather_notification_cloudy_tv = R.id.dap_weather_notification_cloudy_tv;
        public static final int dap_weather_notification_icon_iv = R.id.dap_weather_notification_icon_iv;
        public static final int dap_weather_notification_date_desc_tv = R.id.dap_weather_notification_date_desc_tv;
        public static final int dap_weather_notification_wind_tv = R.id.dap_weather_notification_wind_tv;
        public static final int dap_weather_notification_temperature_iv = R.id.dap_weather_notification_temperature_iv;
        public static final int dap_weather_notification_info_tv = R.id.dap_weather_notification_info_tv;
        public static final int dap_weather_notification_temperature_tv = R.id.dap_weather_notification_temperature_tv;
        public static final int dap_weather_notification_rain_tv = R.id.dap_weather_notification_rain_tv;
        public static final int dap_weather_notification_two_text_tv = R.id.dap_weather_notification_two_text_tv;
        public static final int dap_weather_notification_two_customer_rl = R.id.dap_weather_notification_two_customer_rl;
        public static final int dap_weather_notification_two_text_ll = R.id.dap_weather_notification_two_text_ll;
    }
}
