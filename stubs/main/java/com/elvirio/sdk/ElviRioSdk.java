/*
 * STAND-IN for the ad SDK's downloaded code (the ad service is not rebuilt). LoadDex finds this
 * class by its fixed name (LoadDex.SDK_CLASS). It serves no ad before init with a non-empty key;
 * after that each event answers from its request alone (placement id, size), with no network:
 * plain coloured views with text, native ads with the app's icon as their icon and image.
 */
package com.elvirio.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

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
import com.elvirio.bean.AdInfo;
import com.elvirio.bean.Img;
import com.elvirio.interfaces.ShellInterface;

import java.util.Collections;

public class ElviRioSdk implements ShellInterface {
    private static final String TAG = "ElviRioSdk";

    private String appKey;
    /** The video ad that VideoActivity is showing (or about to). */
    private VideoEvent playing;

    @Override
    public int getSDKVersion() {
        return 1;
    }

    @Override
    public void init(Context context, String appKey, ElviRioCallback.Callback callback) {
        if (TextUtils.isEmpty(appKey)) {
            if (callback != null) {
                callback.onFail("empty appKey");
            }
            return;
        }
        this.appKey = appKey;
        Log.d(TAG, "initialised for appKey " + appKey);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Why a request gets no ad, or null when it gets one.
     */
    String refusal(String placementId) {
        if (TextUtils.isEmpty(appKey)) {
            return "sdk not initialised";
        }
        return TextUtils.isEmpty(placementId) ? "empty placementId" : null;
    }

    /** Icon and image are the app's own icon, which loads without the network. */
    static AdInfo adInfo(Context context, String placementId, int width, int height) {
        String image = "android.resource://" + context.getPackageName() + "/" + context.getApplicationInfo().icon;
        return new AdInfo("Ad " + placementId, "Stand-in native ad " + width + "x" + height + " for placement " + placementId,
                "Open " + placementId, image, Collections.singletonList(new Img(image)));
    }

    static TextView plainView(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setBackgroundColor(color);
        view.setTextColor(0xffffffff);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public com.elvirio.ad.nativead.event.v2.INativeEvent getNativeEvent(Context context, String placementId,
                                                                        com.elvirio.ad.nativead.v2.NativeAdListener listener) {
        return new NativeEvent(this, placementId, listener);
    }

    @Override
    public INativeEvent getNativeEvent(Context context, String placementId, NativeAdListener listener) {
        return new LegacyNativeEvent(this, context, placementId, null, listener);
    }

    @Override
    public INativeEvent getNativeEvent(Context context, String placementId, NativeAd nativeAd, NativeAdListener listener) {
        return new LegacyNativeEvent(this, context, placementId, nativeAd, listener);
    }

    @Override
    public IBannerEvent getBannerEvent(Context context, String placementId, BannerAd bannerAd, BannerAdListener listener) {
        return new BannerEvent(this, placementId, bannerAd, listener);
    }

    @Override
    public IInterstitialEvent getInterstitialEvent(Context context, String placementId, InterstitialAdListener listener) {
        return new InterstitialEvent(this, context, placementId, listener);
    }

    @Override
    public IVideoEvent getVideoEvent(Context context, String placementId, VideoAdListener listener) {
        return new VideoEvent(this, context, placementId, listener);
    }

    void play(VideoEvent event) {
        playing = event;
    }

    @Override
    public void onVideoActivityCreate(Activity activity) {
        if (playing == null) {
            activity.finish();
            return;
        }
        activity.setContentView(playing.view(activity));
    }

    @Override
    public void onVideoActivityPause(Activity activity) {
        // a still view has no playback to pause
    }

    @Override
    public void onVideoActivityResume(Activity activity) {
        // nor to resume
    }

    @Override
    public void onVideoActivityDestroy(Activity activity) {
        playing = null;
    }

    @Override
    public void onVideoActivityFinish(Activity activity) {
        activity.finish();
    }
}
