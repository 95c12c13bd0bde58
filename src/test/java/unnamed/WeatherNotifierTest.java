/*
 * Tests WeatherNotifier.pushWeather against the local WeatherServer by reading notification id
 * 100. push() clears notifications and the type's "pushed" mark, saves the coordinates and pushes
 * the type. It then pumps the main looper until the mark appears and inflates the notification's
 * RemoteViews so tests can read their TextViews. setUp resets the singletons before getting the
 * application and starting the server.
 */
package unnamed;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daps.weather.base.SharedPrefsUtils;
import com.welsalor.browser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.WeatherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherNotifierTest {

    private Application app;
    private NotificationManager manager;
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        WeatherTestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        server = WeatherTestSupport.startServer(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Type "1" posts today's weather of the saved place, type "3" the next day's. */
    @Test
    public void postsTodaysAndNextDaysWeather() throws Exception {
        View today = push("1", "48.2", "11.6", "today_pushed");
        assertEquals("München", text(today, R.id.dap_weather_notification_local_tv));
        assertEquals("Mostly cloudy", text(today, R.id.dap_weather_notification_cloudy_tv));
        assertEquals("Today", text(today, R.id.dap_weather_notification_info_tv));
        // Maximum and minimum are shown with one decimal, maximum first.
        assertEquals("14.0°/6.0°", text(today, R.id.dap_weather_notification_temperature_tv));
        assertEquals("6mph", text(today, R.id.dap_weather_notification_wind_tv));
        // The type "1" layout keeps the customer block visible.
        assertEquals(View.VISIBLE, today.findViewById(R.id.dap_weather_notification_two_customer_rl).getVisibility());

        View nextDay = push("3", "59.9", "10.7", "next_day_pushed");
        assertEquals("Oslo", text(nextDay, R.id.dap_weather_notification_local_tv));
        assertEquals("Tomorrow", text(nextDay, R.id.dap_weather_notification_info_tv));
        assertEquals("3.0°/0.0°", text(nextDay, R.id.dap_weather_notification_temperature_tv));
        assertEquals("5.1mm", text(nextDay, R.id.dap_weather_notification_rain_tv));
    }

    /**
     * Type "2": the next day's maximum decides when it moves 4° or more, else the minimum; both
     * moving 4° in opposite directions gives the mixed text; smaller moves post nothing.
     */
    @Test
    public void temperatureChangeNeedsFourDegrees() throws Exception {
        // 29 - 24 = 5 reaches 4, so the maximum decides and the rise message carries 5.0.
        View rise = push("2", "40.4", "-3.7", "lift_pushed");        // Madrid: max 24 -> 29, min 13 -> 14
        assertEquals(app.getString(R.string.weather_msg_up_one, 5.0), text(rise, R.id.dap_weather_notification_two_text_tv));
        assertEquals(View.VISIBLE, rise.findViewById(R.id.dap_weather_notification_two_text_ll).getVisibility());
        // The change notification shows the text block and hides the customer block.
        assertEquals(View.GONE, rise.findViewById(R.id.dap_weather_notification_two_customer_rl).getVisibility());

        // The maximum falls by 5, so it decides even though the minimum moves only 2.
        View fall = push("2", "59.9", "10.7", "lift_pushed");        // Oslo: max 8 -> 3, min 2 -> 0
        assertEquals(app.getString(R.string.weather_msg_down_one, 5.0), text(fall, R.id.dap_weather_notification_two_text_tv));
        // The maximum moves just 1, so the minimum decides: 19.5 - 15 = 4.5.
        View minimum = push("2", "-33.9", "151.2", "lift_pushed");   // Sydney: max 22 -> 23, min 15 -> 19.5
        assertEquals(app.getString(R.string.weather_msg_up_one, 4.5), text(minimum, R.id.dap_weather_notification_two_text_tv));
        // The maximum rises 5 while the minimum falls 5, so the mixed text is shown, with no
        // number.
        View mixed = push("2", "30.0", "31.2", "lift_pushed");       // Cairo: max 30 -> 35, min 20 -> 15
        assertEquals(app.getString(R.string.weather_msg_down_up), text(mixed, R.id.dap_weather_notification_two_text_tv));

        // +2.5 and -1 both stay under 4: the mark is still written, but nothing is posted.
        assertNull(push("2", "52.5", "13.4", "lift_pushed"));        // Berlin: max 18 -> 20.5, min 9 -> 8
        // the next type "1" is posted again
        assertNotNull(push("1", "52.5", "13.4", "today_pushed"));
    }

    @Test
    public void nothingWithoutSavedCoordinates() throws Exception {
        // This fresh application has no saved coordinates.
        WeatherNotifier.getInstance(app).pushWeather("1");
        // The sleep gives any background work time before the looper runs; afterwards neither a
        // notification nor any preference may exist.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(manager).getNotification(100));
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void cancelsOnlyForAnotherPackage() {
        WeatherNotifier notifier = WeatherNotifier.getInstance(app);
        // A bare notification with id 100 is posted so that its cancellation can be observed.
        manager.notify(100, new Notification());
        // A null package, an empty one and the app's own package all leave it in place.
        for (String pkg : new String[]{null, "", app.getPackageName()}) {
            notifier.cancelNotificationIfOtherPackage(app, pkg);
            assertNotNull(pkg, shadowOf(manager).getNotification(100));
        }
        notifier.cancelNotificationIfOtherPackage(app, "com.other.weather");
        assertNull(shadowOf(manager).getNotification(100));
    }

    /**
     * Saves the coordinates, pushes the type and waits for its "pushed" mark; returns the posted
     * notification's content, or null when none was posted.
     */
    private View push(String type, String latitude, String longitude, final String mark) throws Exception {
        // Clearing first means a null result can only mean this push posted nothing.
        manager.cancelAll();
        // commit() writes at once, so the mark is absent before the push and the wait below sees
        // only the new one.
        prefs().edit().remove(mark).commit();
        SharedPrefsUtils.saveLocation(app, latitude, longitude);
        WeatherNotifier.getInstance(app).pushWeather(type);
        // The mark is written even when nothing is posted, so it signals that the push has
        // finished.
        WeatherTestSupport.runUntil(() -> prefs().contains(mark));
        // runUntil gives up silently after 5 s; this assertion turns a timeout into a failure that
        // names the type.
        assertTrue("no answer for type " + type, prefs().contains(mark));
        Notification notification = shadowOf(manager).getNotification(100);
        // apply() inflates the RemoteViews into real views under a throwaway parent.
        return notification == null ? null : notification.contentView.apply(app, new FrameLayout(app));
    }

    private SharedPreferences prefs() {
        // This is the same "dap_weather" file that SharedPrefsUtils writes.
        return app.getSharedPreferences("dap_weather", Context.MODE_PRIVATE);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
