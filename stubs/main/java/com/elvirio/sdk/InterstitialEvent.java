/*
 * STAND-IN for the ad SDK's interstitial event, returned by ElviRioSdk: ready on load, shown as a
 * plain full-screen dialog with the placement id (no network).
 */
package com.elvirio.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elvirio.ad.interstitialAd.InterstitialAdListener;
import com.elvirio.ad.interstitialAd.event.IInterstitialEvent;

class InterstitialEvent implements IInterstitialEvent {
    private final ElviRioSdk sdk;
    private final Context context;
    private final String placementId;
    private final InterstitialAdListener listener;
    private boolean ready;
    private Dialog dialog;

    InterstitialEvent(ElviRioSdk sdk, Context context, String placementId, InterstitialAdListener listener) {
        this.sdk = sdk;
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    @Override
    public void load(Context activity) {
        String refusal = sdk.refusal(placementId);
        ready = refusal == null;
        if (listener != null) {
            if (ready) {
                listener.onADReady();
            } else {
                listener.onADFail(refusal);
            }
        }
    }

    @Override
    public void load() {
        load(context);
    }

    @Override
    public void show(Context activity) {
        if (!ready) {
            if (listener != null) {
                listener.onADFail("interstitial not ready");
            }
            return;
        }
        // one showing per load
        ready = false;
        TextView view = ElviRioSdk.plainView(activity, "Interstitial " + placementId, 0xff009688);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClick();
                }
            }
        });
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void show() {
        show(context);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void destory() {
        ready = false;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
