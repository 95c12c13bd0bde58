package com.elvirio.ad.videoad.event;

import com.elvirio.util.NotProguard;

@NotProguard
public interface IVideoEvent {

    /**
     * @param ext the caller's ext id, or null
     */
    void load(String ext);

    boolean isReady();

    /**
     * Plays the ad in {@link com.elvirio.ad.videoad.VideoActivity}.
     */
    void show();

    void destory();

}
