package com.welsalor.browser;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsalor.browser.activities.MainActivity;
import com.welsalor.browser.utils.SPUtil;
import com.welsalor.browser.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import servers.NewsServer;
import servers.WeatherServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric, its host (README: mvn -B test -Pstart [-Durl=...]).
 * It does only what a phone would: the news and weather servers (here their replacements in
 * stubs/servers, on free localhost ports, named in the app's settings), a location near a place
 * the weather server knows, and the launcher's intent for MainActivity (an ACTION_VIEW intent when
 * a URL is given), whose page it fetches in the web engine's stead. Then it runs the main looper
 * for a while, prints what the window shows and saves a picture of it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NewsServer news = NewsServer.start(0);
        WeatherServer weather = WeatherServer.start(0);
        try {
            SPUtil.getInstance(app).save("news_server_url", news.getBaseUrl());
            SPUtil.getInstance(app).save("weather_server_url", weather.getBaseUrl());

            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(48.14);
            here.setLongitude(11.58);
            here.setTime(System.currentTimeMillis());
            LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

            String url = System.getProperty("url", "");
            Intent intent = url.isEmpty() || url.startsWith("$")
                    ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            WebView page = activity.findViewById(R.id.webViewForeground);
            if (page != null) {
                loadPage(page);
            }
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }

            View window = activity.getWindow().getDecorView();
            System.out.println("=== MainActivity window ===");
            print(window, 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("=== dialog over it ===");
                print(dialog.getWindow().getDecorView(), 0);
            }
            save(window, new File("target", "start.png"));
        } finally {
            news.stop();
            weather.stop();
        }
    }

    /**
     * The web engine's part, which Robolectric's WebView leaves out: fetch the page and tell the web
     * view's clients that it started, what its title is, and that it finished.
     */
    private static void loadPage(WebView page) {
        String url = page.getUrl();
        ShadowWebView shadow = shadowOf(page);
        shadow.getWebViewClient().onPageStarted(page, url, null);
        String title = url;
        try {
            Matcher matcher = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
                    .matcher(Util.readUrl(url));
            if (matcher.find()) {
                title = matcher.group(1).trim();
            }
        } catch (IOException e) {
            System.out.println("=== page not fetched: " + e + " ===");
        }
        shadow.getWebChromeClient().onReceivedTitle(page, title);
        shadow.getWebChromeClient().onProgressChanged(page, 100);
        shadow.getWebViewClient().onPageFinished(page, url);
    }

    /** Each shown view with an id, a text, an image or a page: class, id, and what it shows. */
    private static void print(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView) {
            line.append(" url=").append(((WebView) view).getUrl());
        }
        if (line.length() > 0 || view instanceof ImageView) {
            StringBuilder indent = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                indent.append("  ");
            }
            System.out.println(indent + view.getClass().getSimpleName() + line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }

    private static void save(View window, File file) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== picture: " + file.getAbsolutePath() + " ===");
        } catch (Throwable e) {
            System.out.println("=== no picture: " + e + " ===");
        }
    }
}
