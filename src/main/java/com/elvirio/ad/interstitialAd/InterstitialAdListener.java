package com.elvirio.ad.interstitialAd;

import com.elvirio.util.NotProguard;

/**
 * Interstitial ad listener
 */
@NotProguard
public interface InterstitialAdListener {

    /**
     * Loaded: isReady is true and show(context) shows it.
     */
    void onADReady();

    void onADFail(String msg);

    void onADClick();

}
