package com.welsalor.browser;

import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import com.welsalor.browser.activities.MainActivity;
import com.welsalor.browser.db.DBManager;
import com.welsalor.browser.view.RushWebView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * Starts MainActivity as the app does, on a fresh database each test.
 */
public final class BrowserTestSupport {

    private BrowserTestSupport() {
    }

    /** DBManager keeps its database in a static singleton; each test gets a fresh one. */
    public static void resetDatabase() throws Exception {
        Field field = DBManager.class.getDeclaredField("sDBManager");
        field.setAccessible(true);
        field.set(null, null);
    }

    public static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    public static ViewFlipper flipper(MainActivity activity) {
        return activity.findViewById(R.id.webViewContainer);
    }

    /** The web view of the shown page, or null on a home page. */
    public static RushWebView currentWebView(MainActivity activity) {
        View page = flipper(activity).getCurrentView();
        return page.findViewById(R.id.webViewForeground);
    }
}
