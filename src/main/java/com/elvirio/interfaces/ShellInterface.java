package com.elvirio.interfaces;

import android.app.Activity;
import android.content.Context;

import com.elvirio.ElviRioCallback;
import com.elvirio.ad.bannerad.BannerAd;
import com.elvirio.ad.bannerad.BannerAdListener;
import com.elvirio.ad.bannerad.event.IBannerEvent;
import com.elvirio.ad.interstitialAd.InterstitialAdListener;
import com.elvirio.ad.interstitialAd.event.IInterstitialEvent;
import com.elvirio.ad.nativead.NativeAd;
import com.elvirio.ad.nativead.NativeAdListener;
import com.elvirio.ad.nativead.event.INativeEvent;
import com.elvirio.ad.videoad.VideoAdListener;
import com.elvirio.ad.videoad.event.IVideoEvent;
import com.elvirio.util.NotProguard;

/**
 * What the SDK's loaded code offers the shell (found by
 * {@link com.elvirio.shell.utils.LoadDex}). Each get...Event makes the event of one ad object;
 * the shell then loads and shows through it.
 */
@NotProguard
public interface ShellInterface {

    int getSDKVersion();

    /**
     * No ad is served before init with a non-empty key. The callback may be null.
     */
    void init(Context context, String appKey, ElviRioCallback.Callback callback);

    com.elvirio.ad.nativead.event.v2.INativeEvent getNativeEvent(Context context, String placementId,
                                                                 com.elvirio.ad.nativead.v2.NativeAdListener listener);

    /**
     * For {@link com.elvirio.ad.nativead.NativeAdLoader}: the ad's view comes with show.
     */
    INativeEvent getNativeEvent(Context context, String placementId, NativeAdListener listener);

    /**
     * For the {@link NativeAd} view: the ad is shown inside it on load.
     */
    INativeEvent getNativeEvent(Context context, String placementId, NativeAd nativeAd, NativeAdListener listener);

    IBannerEvent getBannerEvent(Context context, String placementId, BannerAd bannerAd, BannerAdListener listener);

    IInterstitialEvent getInterstitialEvent(Context context, String placementId, InterstitialAdListener listener);

    IVideoEvent getVideoEvent(Context context, String placementId, VideoAdListener listener);

    /**
     * The lifecycle of {@link com.elvirio.ad.videoad.VideoActivity}, which plays the video ad.
     */
    void onVideoActivityCreate(Activity activity);

    void onVideoActivityPause(Activity activity);

    void onVideoActivityResume(Activity activity);

    void onVideoActivityDestroy(Activity activity);

    /**
     * Back was pressed in the video page; the SDK decides whether it closes.
     */
    void onVideoActivityFinish(Activity activity);
}
