/*
 * STAND-IN for the ad SDK's banner event, returned by ElviRioSdk: fills the BannerAd with a plain
 * coloured text view of the requested size (dp), no network.
 */
package com.elvirio.sdk;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvirio.ad.bannerad.BannerAd;
import com.elvirio.ad.bannerad.BannerAdListener;
import com.elvirio.ad.bannerad.event.IBannerEvent;

class BannerEvent implements IBannerEvent {
    private final ElviRioSdk sdk;
    private final String placementId;
    private final BannerAd bannerAd;
    private final BannerAdListener listener;

    BannerEvent(ElviRioSdk sdk, String placementId, BannerAd bannerAd, BannerAdListener listener) {
        this.sdk = sdk;
        this.placementId = placementId;
        this.bannerAd = bannerAd;
        this.listener = listener;
    }

    @Override
    public void load(int w, int h) {
        String refusal = sdk.refusal(placementId);
        if (refusal != null) {
            if (listener != null) {
                listener.onADFail(refusal);
            }
            return;
        }
        float density = bannerAd.getResources().getDisplayMetrics().density;
        TextView view = ElviRioSdk.plainView(bannerAd.getContext(), "Banner " + placementId + " " + w + "x" + h, 0xff3f51b5);
        // BannerAd drops click listeners set on itself, so the click is taken on the ad's view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClick();
                }
            }
        });
        bannerAd.removeAllViews();
        bannerAd.addView(view, new RelativeLayout.LayoutParams((int) (w * density + 0.5f), (int) (h * density + 0.5f)));
        if (listener != null) {
            listener.onADReady();
        }
    }

    @Override
    public void destory() {
        bannerAd.removeAllViews();
    }
}
