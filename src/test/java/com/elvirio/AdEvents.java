/*
 * A test listener that implements every ad listener interface and the init callback, writing one
 * short word per callback to a shared log so a test can compare the whole sequence at once. The
 * no-argument ready and click overloads log the same words as the native ones, so a sequence reads
 * alike whatever kind of ad sent it.
 */
package com.elvirio;

import com.elvirio.ad.bannerad.BannerAdListener;
import com.elvirio.ad.interstitialAd.InterstitialAdListener;
import com.elvirio.ad.nativead.NativeAdView;
import com.elvirio.ad.videoad.VideoAdListener;
import com.elvirio.bean.AdInfo;

import java.util.ArrayList;
import java.util.List;

/** Records what the shell's listeners and the init callback are told, in order. */
class AdEvents implements com.elvirio.ad.nativead.v2.NativeAdListener, com.elvirio.ad.nativead.NativeAdListener,
        BannerAdListener, InterstitialAdListener, VideoAdListener, ElviRioCallback.Callback {
    /**
     * Entries arrive in callback order; tests compare the full list, so any extra, missing or
     * reordered callback fails them.
     */
    final List<String> log = new ArrayList<>();
    /**
     * Overwritten by each later ready, so it holds the most recent ad's info.
     */
    AdInfo info;
    NativeAdView shownView;

    @Override public void onADReady(AdInfo adInfo) { info = adInfo; log.add("ready"); }
    @Override public void onADShow(NativeAdView view, AdInfo adInfo) { shownView = view; log.add("show"); }
    /**
     * The title is logged with the click, so a test can tell which ad was clicked.
     */
    @Override public void onADClick(AdInfo adInfo) { log.add("click " + adInfo.getTitle()); }
    @Override public void onADReady() { log.add("ready"); }
    @Override public void onADFail(String msg) { log.add("fail " + msg); }
    @Override public void onADClick() { log.add("click"); }
    @Override public void onSuccess() { log.add("init"); }
    @Override public void onFail(String msg) { log.add("init fail " + msg); }
}
