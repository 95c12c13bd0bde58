/*
 * Loads an interstitial through the ShellInterface supplied by LoadDex and keeps the returned
 * event, so show and isReady can delegate to it. The listener must be set before loadAd(context),
 * since it is handed to the event when that event is created. destroy clears the listener and
 * releases the event.
 */
package com.elvirio.ad.interstitialAd;

import android.content.Context;
import android.util.Log;

import com.elvirio.ad.base.Ad;
import com.elvirio.ad.interstitialAd.event.IInterstitialEvent;
import com.elvirio.interfaces.ShellInterface;
import com.elvirio.shell.utils.LoadDex;
import com.elvirio.util.NotProguard;

@NotProguard
public class InterstitialAd implements Ad {
    private final String TAG = "InterstitialAd";
    private String placementId;
    private InterstitialAdListener listener;
    private IInterstitialEvent interstitialEvent;

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public InterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd(Context context) {
        // A null context is reported to the listener, if one is set, without touching LoadDex.
        if(context == null){
            if (listener != null) {
                listener.onADFail("empty contenxt");
            }
        }else{
            LoadDex loadDex = LoadDex.getInstance(context);
            if (loadDex != null) {
                ShellInterface shellInterface = loadDex.getInterface();
                if (shellInterface != null) {
                    // A later setInterstitialAdListener call does not reach this event; only the
                    // listener held now is passed in.
                    interstitialEvent = shellInterface.getInterstitialEvent(context, placementId, listener);
                    if (interstitialEvent != null) {
                        interstitialEvent.load(context);
                    }
                } else {
                    if (listener != null) {
                        listener.onADFail("empty ShellInterface");
                    }
                }
            }
        }
    }

    public void show(Context context) {
        // Does nothing, with no callback, until a load has produced an event that reports ready.
        if (interstitialEvent != null && interstitialEvent.isReady()) {
            interstitialEvent.show(context);
        }

    }

    public boolean isReady() {
        return interstitialEvent != null && interstitialEvent.isReady();
    }

    /**
     * Only logs; showing needs show(context).
     */
    @Deprecated
    public void show() {
        Log.d(TAG,"use show(context) please");
    }

    /**
     * Required by Ad but only logs, since loading here needs a context.
     */
    @Deprecated
    @Override
    public void loadAd() {
        Log.d(TAG,"use loadAd(context) please");
    }

    @Override
    public void destroy() {
        listener = null;
        if (interstitialEvent != null) {
            interstitialEvent.destory();
            interstitialEvent = null;
        }

    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
