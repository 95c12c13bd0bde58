/*
 * Contract for an interstitial ad implementation: load it, check isReady before show, then release
 * it with destory.
 */
package com.elvirio.ad.interstitialAd.event;

import android.content.Context;

import com.elvirio.util.NotProguard;

@NotProguard
public interface IInterstitialEvent {

    void load(Context activity);

    @Deprecated
    void load();

    void show(Context activity);

    @Deprecated
    void show();

    boolean isReady();

    void destory();

}
