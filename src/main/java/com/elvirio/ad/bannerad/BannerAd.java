/*
 * Layout view that gets a banner from the ShellInterface supplied by LoadDex and asks it to load
 * at a size chosen by the XML type attribute. The placement id is set once, the listener is handed
 * to the banner when loadAd runs, and destroy drops the listener and releases the banner.
 */
package com.elvirio.ad.bannerad;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.elvirio.R;
import com.elvirio.ad.bannerad.event.IBannerEvent;
import com.elvirio.ad.base.Ad;
import com.elvirio.interfaces.ShellInterface;
import com.elvirio.shell.utils.LoadDex;
import com.elvirio.util.NotProguard;

@NotProguard
public class BannerAd extends RelativeLayout implements Ad {
    private final String TAG = "BannerAd";
    private String placementId;
    private BannerAdListener listener;
    private int type;
    private IBannerEvent bannerEvent;

    public BannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);

        // type 11 (the taller banner) comes from the XML attribute, as for the native ad view
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ad_timing);
        // Defaults to 0 when the attribute is absent, which gives the 50-high banner.
        type = ta.getInt(R.styleable.ad_timing_type, 0);
        // TypedArray instances must be recycled after use.
        ta.recycle();
    }

    public void setPlacementId(String placementId) {
        // Only the first non-empty id is kept: setPlacementId("a") then setPlacementId("b") leaves
        // "a", and empty or null ids are ignored.
        if (!TextUtils.isEmpty(placementId) && TextUtils.isEmpty(this.placementId)) {
            this.placementId = placementId;
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        int height = 50;
        LoadDex loadDex = LoadDex.getInstance(getContext());
        if (loadDex != null) {
            ShellInterface shellInterface = loadDex.getInterface();
            if (shellInterface != null) {
                // The banner receives the listener set at this moment, and placementId is null if
                // it was never set.
                bannerEvent = shellInterface.getBannerEvent(getContext(), placementId, this, listener);
                if (bannerEvent != null) {
                    switch (type) {
                        // type 11 uses the taller banner
                        case 11:
                            height = 100;
                            break;
                        default:
                            break;
                    }
                    // Width is fixed at 320: type 0 loads 320x50 and type 11 loads 320x100.
                    bannerEvent.load(320, height);
                }
            } else {
                // Failure is reported only for a null interface; a null LoadDex or a null banner
                // event ends without a callback.
                if (listener != null) {
                    listener.onADFail("empty ShellInterface");
                }
            }
        }
    }

    @Override
    public void destroy() {
        listener = null;
        if (bannerEvent != null) {
            bannerEvent.destory();
            bannerEvent = null;
        }
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
