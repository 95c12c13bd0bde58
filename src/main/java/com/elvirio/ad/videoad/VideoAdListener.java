package com.elvirio.ad.videoad;

import com.elvirio.util.NotProguard;

/**
 * Video ad listener; "video not ready" comes through onADFail.
 */
@NotProguard
public interface VideoAdListener {

    /**
     * Loaded: isReady is true and show() plays it in {@link VideoActivity}.
     */
    void onADReady();

    void onADFail(String msg);

    void onADClick();

}
