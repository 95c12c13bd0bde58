/*
 * STAND-IN for the ad SDK's deprecated native ad event (NativeAd view and NativeAdLoader),
 * returned by ElviRioSdk: the AdInfo is made from the placement id and size; the ad's view is a
 * plain coloured text view, put into the NativeAd view on load or handed out by show.
 */
package com.elvirio.sdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elvirio.ad.nativead.NativeAd;
import com.elvirio.ad.nativead.NativeAdListener;
import com.elvirio.ad.nativead.NativeAdView;
import com.elvirio.ad.nativead.event.INativeEvent;
import com.elvirio.bean.AdInfo;

class LegacyNativeEvent implements INativeEvent {
    private final ElviRioSdk sdk;
    private final Context context;
    private final String placementId;
    /** The NativeAd view the ad goes into on load, or null (NativeAdLoader: shown by show). */
    private final NativeAd container;
    private NativeAdListener listener;
    private AdInfo info;

    LegacyNativeEvent(ElviRioSdk sdk, Context context, String placementId, NativeAd container, NativeAdListener listener) {
        this.sdk = sdk;
        this.context = context;
        this.placementId = placementId;
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void load(int w, int h) {
        load(w, h, placementId);
    }

    @Override
    public void load(int w, int h, String ext) {
        String refusal = sdk.refusal(placementId);
        if (refusal != null) {
            fail(refusal);
            return;
        }
        info = ElviRioSdk.adInfo(context, placementId, w, h);
        if (listener != null) {
            listener.onADReady(info);
        }
        if (container != null) {
            NativeAdView view = view(context);
            container.removeAllViews();
            container.addView(view);
            if (listener != null) {
                listener.onADShow(view, info);
            }
        }
    }

    @Override
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(Context activity, String placementId) {
        if (info == null) {
            fail("native ad not ready");
        } else if (listener != null) {
            listener.onADShow(view(activity), info);
        }
    }

    @Override
    public void destory() {
        info = null;
        if (container != null) {
            container.removeAllViews();
        }
    }

    private void fail(String msg) {
        if (listener != null) {
            listener.onADFail(msg);
        }
    }

    private NativeAdView view(Context context) {
        NativeAdView view = new NativeAdView(context) {
            @Override
            public void addAdView(View view) {
                addView(view);
            }

            @Override
            public void destroy() {
                removeAllViews();
            }
        };
        final AdInfo shown = info;
        TextView content = ElviRioSdk.plainView(context,
                shown.getTitle() + "\n" + shown.getDesc() + "\n" + shown.getCallToActionText(), 0xff795548);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClick(shown);
                }
            }
        });
        view.addAdView(content);
        view.setCallToActionView(content);
        return view;
    }
}
