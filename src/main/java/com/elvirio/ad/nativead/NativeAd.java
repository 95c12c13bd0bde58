/*
 * Native ad widget configured from XML. The constructor reads placement id and display type from
 * layout attributes. loadAd asks the LoadDex shell for an event bound to this layout as its
 * container, and destroy releases that event. The listener must be set before loadAd, because it
 * is handed to the event when the event is created.
 */
package com.elvirio.ad.nativead;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.elvirio.R;
import com.elvirio.ad.base.Ad;
import com.elvirio.ad.nativead.event.INativeEvent;
import com.elvirio.interfaces.ShellInterface;
import com.elvirio.shell.utils.LoadDex;
import com.elvirio.util.NotProguard;

/**
 * 原生广告控件
 * 推荐使用 {@link com.elvirio.ad.nativead.v2.NativeAd}
 */
@Deprecated
@NotProguard
public class NativeAd extends RelativeLayout implements Ad {
    private final String TAG = "NativeAd";
    private String placementId;
    private int type; // 原生广告展示样式
    private NativeAdListener listener;

    private INativeEvent nativeEvent;

    @Deprecated
    @NotProguard
    public NativeAd(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the ad_timing styleable; attributes absent from the XML leave placementId null and
        // type 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ad_timing);

        //get placement id
        if (ta.hasValue(R.styleable.ad_timing_placement_id)) {
            placementId = ta.getString(R.styleable.ad_timing_placement_id);
        }

        //get type;
        if (ta.hasValue(R.styleable.ad_timing_type)) {
            type = ta.getInt(R.styleable.ad_timing_type, 0);
        }

        // The TypedArray is recycled only after both reads, since it may not be read once
        // recycled.
        ta.recycle();

    }

    /**
     * 设置广告位id
     *
     * @param placementId
     */
    @Deprecated
    @NotProguard
    public void setPlacementId(String placementId) {
        // Ignores empty ids and any id once one is set, so a placement_id given in XML cannot be
        // replaced later.
        if (TextUtils.isEmpty(placementId) || !TextUtils.isEmpty(this.placementId)) {
            return;
        }
        this.placementId = placementId;
    }

    @Override
    @Deprecated
    @NotProguard
    public void loadAd() {
        //默认为300*250，可自行动态调整
        int width = 300;
        int height = 250;
        // 加载广告
        LoadDex loadDex = LoadDex.getInstance(getContext());
        // A missing LoadDex instance ends the load silently, without calling the listener.
        if (loadDex == null) {
            return;
        }
        ShellInterface shellInterface = loadDex.getInterface();
        if (shellInterface == null) {
            // Reported only when setNativeAdListener was called before loadAd.
            if (listener != null) {
                listener.onADFail("empty ShellInterface");
            }
            return;
        }
        // This layout is handed over as the container; a null event ends the load without any
        // callback from this class.
        nativeEvent = shellInterface.getNativeEvent(getContext(), placementId, this, listener);
        if (null == nativeEvent)
            return;
        // Only type 21 changes the size, to 1200×627; type 20, 0 or any other value keeps 300×250.
        switch (type) {
            case NativeAdLoader.LARGENATIVEIMG:
                width = 1200;
                height = 627;
                break;
            default:
                break;
        }
        nativeEvent.load(width, height);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setNativeAdListener(NativeAdListener listener) {
        this.listener = listener;
    }


    /**
     * 销毁
     */
    @Override
    @Deprecated
    @NotProguard
    public void destroy() {
        // Clearing both references makes a second destroy harmless: it finds nativeEvent null and
        // skips destory.
        if (null != nativeEvent) {
            nativeEvent.destory();
            nativeEvent = null;
        }
        listener = null;
    }

    @Override
    @Deprecated
    public String getPlacementId() {
        return placementId;
    }
}
