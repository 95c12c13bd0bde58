/*
 * Drives each ad kind (the v2 native ad, the banner, the interstitial, the legacy native view and
 * loader, and the video) through the shell's public classes on a fresh Activity. Each test checks
 * the views or dialog the ad builds, then the AdEvents log for the exact callback sequence. The
 * last test feeds empty placements, a null context and unloaded ads, and expects failures reported
 * to the listener with nothing shown.
 */
package com.elvirio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvirio.ad.bannerad.BannerAd;
import com.elvirio.ad.interstitialAd.InterstitialAd;
import com.elvirio.ad.nativead.NativeAdLoader;
import com.elvirio.ad.nativead.v2.NativeAd;
import com.elvirio.ad.videoad.VideoActivity;
import com.elvirio.ad.videoad.VideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad kinds through the shell's public classes; the SDK behind them is the stand-in, initialised by APP. */
@RunWith(RobolectricTestRunner.class)
public class ElviRioAdsTest {
    private Activity activity;
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty log.
     */
    private final AdEvents events = new AdEvents();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can host views,
        // dialogs and started activities.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void nativeAdLoadsAdInfoAndReportsClicksOnTheRegisteredView() {
        NativeAd ad = new NativeAd(activity, "1025", events);
        // No mark view exists before a load; one exists after the ad has loaded and a view is
        // registered.
        assertNull(ad.getAdMarkView(activity));
        ad.loadAd(activity);
        // Title, description and call-to-action text are all built from the placement id, so
        // "1025" gives "Ad 1025" and "Open 1025".
        assertEquals("Ad 1025", events.info.getTitle());
        assertEquals("Stand-in native ad 1200x627 for placement 1025", events.info.getDesc());
        assertEquals("Open 1025", events.info.getCallToActionText());

        View view = new FrameLayout(activity);
        // Clicking the registered view reaches the listener as "click" plus the ad's title.
        ad.registerViewForInteraction(view);
        view.performClick();
        assertNotNull(ad.getAdMarkView(activity));
        assertEquals(Arrays.asList("ready", "click Ad 1025"), events.log);
    }

    @Test
    public void bannerFillsItselfAt320x50AndDestroyClearsIt() {
        BannerAd banner = new BannerAd(activity, null);
        banner.setBannerAdListener(events);
        banner.setPlacementId("2001");
        banner.loadAd();
        View child = banner.getChildAt(0);
        float density = activity.getResources().getDisplayMetrics().density;
        // The banner's child is sized 320x50 dp converted to pixels and rounded, so at density 2.0
        // it is 640x100.
        assertEquals(Math.round(320 * density), child.getLayoutParams().width);
        assertEquals(Math.round(50 * density), child.getLayoutParams().height);
        child.performClick();
        // destroy() removes the child the load added, leaving the banner empty.
        banner.destroy();
        assertEquals(0, banner.getChildCount());
        assertEquals(Arrays.asList("ready", "click"), events.log);
    }

    @Test
    public void interstitialIsReadyAfterLoadAndShowsFullScreen() {
        InterstitialAd ad = new InterstitialAd("3001");
        ad.setInterstitialAdListener(events);
        ad.loadAd(activity);
        assertTrue(ad.isReady());
        ad.show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The ad text is the first child of the dialog's content frame.
        TextView shown = (TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Interstitial 3001", shown.getText().toString());
        shown.performClick();
        dialog.dismiss();
        // Idling runs the callbacks that dismiss() posts, so the readiness check below sees the
        // ad's state after it has been shown and closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isReady());
        assertEquals(Arrays.asList("ready", "click"), events.log);
    }

    /** The NativeAd view from XML attributes (type 21: 1200x627), then NativeAdLoader (20: 300x250). */
    @Test
    public void legacyNativeAdViewAndLoaderShowThroughTheSdk() {
        // Type 21 selects the 1200x627 format, as the description asserted below shows.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.placement_id, "4001").addAttribute(R.attr.type, "21").build();
        com.elvirio.ad.nativead.NativeAd adView = new com.elvirio.ad.nativead.NativeAd(activity, attrs);
        adView.setNativeAdListener(events);
        adView.loadAd();
        assertEquals("Stand-in native ad 1200x627 for placement 4001", events.info.getDesc());
        // The view the listener receives in onADShow is the one the ad view adds as its first
        // child.
        assertSame(events.shownView, adView.getChildAt(0));
        events.shownView.getActionView().performClick();

        NativeAdLoader loader = new NativeAdLoader();
        loader.setNativeAdListener(events);
        // SMALLNATIVEIMG selects the 300x250 format, shown in the description.
        loader.loadAd(activity, "4002", NativeAdLoader.SMALLNATIVEIMG);
        assertEquals("Stand-in native ad 300x250 for placement 4002", events.info.getDesc());
        loader.show(activity, "4002");
        // The loader's action view text starts with the title and a line break.
        assertTrue(((TextView) events.shownView.getActionView()).getText().toString().startsWith("Ad 4002\n"));
        assertEquals(Arrays.asList("ready", "show", "click Ad 4001", "ready", "show"), events.log);
    }

    @Test
    public void videoShowsInVideoActivityWhichForwardsItsLifecycle() {
        VideoAd ad = new VideoAd(activity, "5001");
        ad.setVideoAdListener(events);
        ad.loadAd("ext-1");
        assertTrue(ad.isReady());
        ad.show();
        // show() starts VideoActivity from the given activity; the shadow records that intent
        // instead of launching it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());

        // Building the activity from the recorded intent gives it the extras the video ad put
        // there.
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, started).setup();
        VideoActivity video = controller.get();
        TextView shown = (TextView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        // The shown text joins the placement id with the extra id passed to loadAd.
        assertEquals("Video 5001 ext-1", shown.getText().toString());
        shown.performClick();
        // A pause and resume add nothing to the log; only the click above does.
        controller.pause().resume();
        video.onBackPressed();
        assertTrue(video.isFinishing());
        // After the activity is destroyed, the ad no longer counts as ready.
        controller.pause().stop().destroy();
        assertFalse(ad.isReady());
        assertEquals(Arrays.asList("ready", "click"), events.log);
    }

    /** Empty placement, null context and not ready: nothing loads or shows, failures go to the listener. */
    @Test
    public void emptyPlacementNullContextAndNotReadyServeNoAd() {
        // Seven failing calls follow, and the log below holds only four entries in call order, so
        // some of them report nothing to the listener.
        NativeAd noPlacement = new NativeAd(activity, "", events);
        noPlacement.loadAd(activity);
        BannerAd banner = new BannerAd(activity, null);
        banner.setBannerAdListener(events);
        banner.loadAd();
        assertEquals(0, banner.getChildCount());

        NativeAd noContext = new NativeAd(null, "1024", events);
        noContext.loadAd(activity);
        InterstitialAd interstitial = new InterstitialAd("3001");
        interstitial.setInterstitialAdListener(events);
        interstitial.show(activity);
        interstitial.loadAd(null);
        assertFalse(interstitial.isReady());
        // Neither the unloaded show nor the load with a null context shows a dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // This loader never loaded placement 4002, and the listener is passed directly to show().
        new NativeAdLoader().show(activity, "4002", events);
        VideoAd video = new VideoAd(activity, "5001");
        video.setVideoAdListener(events);
        video.show();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("fail empty placementId", "fail empty contenxt", "fail error placementId",
                "fail video not ready"), events.log);
    }
}
