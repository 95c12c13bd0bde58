/*
 * Tests the weather header view against a local WeatherServer. setUp clears the browser database,
 * drops the weather singletons and starts a server whose base URL is saved to SPUtil; tearDown
 * stops it. One test grants fine location, sets a GPS fix and reads the header shown on
 * MainActivity's home page. The other saves coordinates, stops the server and expects the
 * unavailable text.
 */
package unnamed;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daps.weather.base.SharedPrefsUtils;
import com.daps.weather.weathercard.DapWeatherView;
import com.welsalor.browser.BrowserTestSupport;
import com.welsalor.browser.R;
import com.welsalor.browser.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import servers.WeatherServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherHeaderTest {

    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        BrowserTestSupport.resetDatabase();
        // The singletons are cleared before the server starts, so they are built anew with this
        // test's application.
        WeatherTestSupport.resetSingletons();
        server = WeatherTestSupport.startServer(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The home page's header shows the weather of the place nearest to the device. */
    @Test
    public void headerShowsWeatherOfTheDevicesPlace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.45);
        location.setLongitude(-3.68);
        // Robolectric hands this fix to the app as the GPS provider's last known location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        MainActivity activity = BrowserTestSupport.launch();
        View home = BrowserTestSupport.flipper(activity).getCurrentView();
        // The header is the first child of the top bar on the flipper's current page.
        final DapWeatherView header = (DapWeatherView) ((LinearLayout) home.findViewById(R.id.content_home_top_bar)).getChildAt(0);
        // The request runs in the background; runUntil pumps the main looper until "Madrid"
        // appears, for at most 5 s.
        WeatherTestSupport.runUntil(() -> texts(header).contains("Madrid"));

        // texts() collects the TextViews depth-first in child order, giving place, condition and
        // temperature.
        assertEquals("[Madrid, Sunny, 22°]", texts(header).toString());
        // saved for the weather notification
        assertEquals("40.45", SharedPrefsUtils.getLatitude(app));
        // The coordinates are stored as the strings taken from the location.
        assertEquals("-3.68", SharedPrefsUtils.getLongitude(app));
    }

    /** Without a location permission the saved coordinates are used; a failed request says so. */
    @Test
    public void headerSaysUnavailableWhenTheServerIsDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsUtils.saveLocation(app, "40.45", "-3.68");
        // Stopping the server before the view is built makes the load fail.
        server.stop();
        final DapWeatherView header = new DapWeatherView(app);
        header.load();
        // The check waits until the loading text has been replaced.
        WeatherTestSupport.runUntil(() -> !texts(header).contains(app.getString(R.string.weather_loading)));
        // After the failure, the first text is the unavailable message.
        assertEquals(app.getString(R.string.weather_unavailable), texts(header).get(0));
    }

    /**
     * Walks the tree depth-first and keeps only TextView texts; other leaf views add nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
