package unnamed;

import android.content.Context;
import android.os.Looper;

import com.welsalor.browser.utils.SPUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import servers.WeatherServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The weather server replacement on a free port, and fresh weather singletons for each test.
 */
final class WeatherTestSupport {

    private WeatherTestSupport() {
    }

    static WeatherServer startServer(Context context) throws IOException {
        WeatherServer server = WeatherServer.start(0);
        SPUtil.getInstance(context).save("weather_server_url", server.getBaseUrl());
        return server;
    }

    /**
     * WeatherNotifier, WeatherApi and WeatherDbHelper keep the first test's context otherwise; the
     * database WeatherNotifier opened is closed.
     */
    static void resetSingletons() throws Exception {
        Field helper = WeatherDbHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        if (helper.get(null) != null) {
            ((WeatherDbHelper) helper.get(null)).close();
        }
        for (Class<?> type : new Class<?>[]{WeatherNotifier.class, WeatherApi.class, WeatherDbHelper.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper until done (the requests run on background threads), at most 5 s. */
    static void runUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
