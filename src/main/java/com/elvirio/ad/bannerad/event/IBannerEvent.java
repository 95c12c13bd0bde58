package com.elvirio.ad.bannerad.event;

import com.elvirio.util.NotProguard;

@NotProguard
public interface IBannerEvent {

    /**
     * Loads a banner of w by h (dp) into the BannerAd the event was made for.
     */
    void load(int w, int h);

    void destory();

}
