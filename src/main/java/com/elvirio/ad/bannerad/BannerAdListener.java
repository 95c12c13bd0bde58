package com.elvirio.ad.bannerad;

import com.elvirio.util.NotProguard;

/**
 * Banner ad listener
 */
@NotProguard
public interface BannerAdListener {

    /**
     * The banner has filled its view.
     */
    void onADReady();

    void onADFail(String msg);

    void onADClick();

}
