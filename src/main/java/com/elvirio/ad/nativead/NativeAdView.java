/*
 * Base view for native ad rendering. It holds an optional call-to-action view, null until set, and
 * leaves adding the ad content and cleanup to subclasses.
 */
package com.elvirio.ad.nativead;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvirio.util.NotProguard;

/**
 * 原生广告View
 */
@Deprecated
@NotProguard
public abstract class NativeAdView extends RelativeLayout {

    private View actionView;

    public NativeAdView(Context context) {
        super(context);
    }

    public View getActionView() {
        return actionView;
    }

    public final void setCallToActionView(View actionView) {
        this.actionView = actionView;
    }

    public abstract void addAdView(View view);

    public abstract void destroy();
}
