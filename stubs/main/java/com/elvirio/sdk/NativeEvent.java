/*
 * STAND-IN for the ad SDK's native ad event (v2), returned by ElviRioSdk: the AdInfo is made from
 * the placement id and size, with the app's icon as its icon and image (no network).
 */
package com.elvirio.sdk;

import android.content.Context;
import android.view.View;

import com.elvirio.ad.nativead.event.v2.INativeEvent;
import com.elvirio.ad.nativead.v2.AdMarkView;
import com.elvirio.ad.nativead.v2.NativeAdListener;
import com.elvirio.bean.AdInfo;

class NativeEvent implements INativeEvent {
    private final ElviRioSdk sdk;
    private final String placementId;
    private NativeAdListener listener;
    private AdInfo info;

    NativeEvent(ElviRioSdk sdk, String placementId, NativeAdListener listener) {
        this.sdk = sdk;
        this.placementId = placementId;
        this.listener = listener;
    }

    @Override
    public boolean isReady() {
        return info != null;
    }

    @Override
    public void load(Context activity, int width, int height) {
        String refusal = sdk.refusal(placementId);
        if (refusal == null) {
            info = ElviRioSdk.adInfo(activity, placementId, width, height);
        }
        if (listener != null) {
            if (refusal == null) {
                listener.onADReady(info);
            } else {
                listener.onADFail(refusal);
            }
        }
    }

    @Override
    public void registerViewForInteraction(View view) {
        final AdInfo clicked = info;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClick(clicked);
                }
            }
        });
    }

    @Override
    public void destroy() {
        info = null;
        listener = null;
    }

    @Override
    public AdMarkView getAdMarkView(Context context) {
        AdMarkView mark = new AdMarkView(context) {
        };
        mark.addView(ElviRioSdk.plainView(context, "AD", 0x99000000));
        return mark;
    }
}
