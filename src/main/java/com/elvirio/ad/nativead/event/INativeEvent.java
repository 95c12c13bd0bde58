/*
 * Event contract behind the deprecated native ads: the widget calls load(w, h), and the loader
 * calls load(w, h, ext) with its placement id, then setListener and show.
 */
package com.elvirio.ad.nativead.event;

import android.content.Context;

import com.elvirio.ad.nativead.NativeAdListener;
import com.elvirio.util.NotProguard;

/**
 * 原生广告事件接口
 */
@Deprecated
@NotProguard
public interface INativeEvent {

    @Deprecated
    void load(int w, int h);

    void load(int w, int h, String ext);

    /**
     * must call this before show
     *
     * @param listener listener
     */
    void setListener(NativeAdListener listener);

    void show(Context activity, String placementId);

    void destory();

}
