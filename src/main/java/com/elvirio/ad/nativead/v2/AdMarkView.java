/*
 * Abstract base for the ad mark view returned by NativeAd.getAdMarkView; the concrete views come
 * from the native event.
 */
package com.elvirio.ad.nativead.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;

import com.elvirio.util.NotProguard;

/**
 * 广告标识View
 */
@SuppressLint("AppCompatCustomView")
@NotProguard
public abstract class AdMarkView extends RelativeLayout {

    public AdMarkView(Context context) {
        super(context);
    }
}
