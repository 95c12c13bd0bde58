/*
 * Robolectric test that an AdView built on the main activity and asked to load an ad fills its
 * title, description and call-to-action from the ad that the app's ad setup serves. It also checks
 * that the view reports onAdBound, sets a click listener, and has its icon and image loaded by
 * Picasso.
 */
package com.welsalor.browser.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsalor.browser.BrowserTestSupport;
import com.welsalor.browser.R;
import com.welsalor.browser.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The news list's AdView binds the native ad that the ad stand-in serves (initialised by APP). */
@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

    @Test
    public void adViewBindsTheStandInsAdInfo() throws Exception {
        BrowserTestSupport.resetDatabase();
        MainActivity activity = BrowserTestSupport.launch();
        AdView adView = new AdView(activity);
        // A one-element array lets the anonymous listener set a flag that the test can read.
        final boolean[] bound = {false};
        adView.setAdLoadListener(new AdView.AdLoadListener() {
            @Override
            public void onAdBound() {
                bound[0] = true;
            }
        });
        // The load is requested before the view is attached; idling the main looper afterwards
        // lets the binding run.
        adView.loadAd(5);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adView);
        ShadowLooper.idleMainLooper();

        assertTrue(bound[0]);
        assertEquals("Ad 1025", ((TextView) adView.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("Stand-in native ad 1200x627 for placement 1025",
                ((TextView) adView.findViewById(R.id.ad_desc)).getText().toString());
        assertEquals("Open 1025", ((TextView) adView.findViewById(R.id.ad_cta)).getText().toString());
        assertTrue(adView.hasOnClickListeners());

        // icon and image: Picasso loads the stand-in's pictures (success clears the background)
        for (int id : new int[]{R.id.ad_icon, R.id.ad_image}) {
            View view = adView.findViewById(id);
            // Picasso loads off the main thread, so the loop sleeps 10 ms and idles the looper up
            // to 500 times, about five seconds, until the background turns into a ColorDrawable.
            for (int i = 0; i < 500 && !(view.getBackground() instanceof ColorDrawable); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            }
            // Colour 0 is fully transparent.
            assertEquals(0, ((ColorDrawable) view.getBackground()).getColor());
        }
    }
}
