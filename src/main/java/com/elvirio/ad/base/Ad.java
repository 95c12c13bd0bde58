package com.elvirio.ad.base;

import com.elvirio.util.NotProguard;

/**
 * What every ad object of the shell offers.
 */
@NotProguard
public interface Ad {

    void loadAd();

    void destroy();

    String getPlacementId();
}
