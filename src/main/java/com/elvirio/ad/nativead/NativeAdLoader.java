/*
 * Native ad loader that is not bound to a view. setNativeAdListener must come first; loadAd then
 * creates and loads an event through the LoadDex shell, show displays it, and destroy releases it.
 * Only one event is held at a time, and each loadAd replaces the previous reference.
 */
package com.elvirio.ad.nativead;

import android.content.Context;
import android.util.Log;

import com.elvirio.ad.base.Ad;
import com.elvirio.ad.nativead.event.INativeEvent;
import com.elvirio.interfaces.ShellInterface;
import com.elvirio.shell.utils.LoadDex;
import com.elvirio.util.NotProguard;

/**
 * 原生广告加载器
 * 推荐使用 {@link com.elvirio.ad.nativead.v2.NativeAd}
 */
@Deprecated
@NotProguard
public class NativeAdLoader implements Ad {
    private final String TAG = "NativeAdLoader";

    /**
     * Type codes for loadAd: 20 selects 300×250, while 21 or any other value keeps the 1200×627
     * default.
     */
    public static final int SMALLNATIVEIMG = 20; //原生小图
    public static final int LARGENATIVEIMG = 21; //原生大图

    private NativeAdListener listener;

    private INativeEvent nativeEvent;

    /**
     * must call
     *
     * @param listener nativeAd Listener
     */
    @NotProguard
    public void setNativeAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * @param context     context
     * @param placementId placement id
     * @param type        size :   20 300,250 small img , 21 1200,627 large img
     */
    @NotProguard
    public void loadAd(Context context, String placementId, int type) {
        //默认为1200*627，小图为300*250
        int width = 1200;
        int height = 627;
        // 加载广告
        if (null == listener) {
            Log.d(TAG, "empty listener");
            return;
        }
        Log.d(TAG, "load nativead placementId:" + placementId);
        LoadDex loadDex = LoadDex.getInstance(context);
        if (loadDex != null) {
            ShellInterface shellInterface = loadDex.getInterface();
            if (shellInterface == null) {
                listener.onADFail("empty ShellInterface");
                return;
            }

            // A null event ends the load without calling the listener.
            nativeEvent = shellInterface.getNativeEvent(context, placementId, listener);

            if (null == nativeEvent)
                return;

            // The event contract requires setListener before show, so it is set here even though
            // the listener was also passed to getNativeEvent.
            nativeEvent.setListener(listener);
            switch (type) {
                case SMALLNATIVEIMG:
                    width = 300;
                    height = 250;
                    break;
                default:
                    break;
            }
            // The placement id is passed in as the ext argument.
            nativeEvent.load(width, height, placementId);
        }
    }

    /**
     * @param activity    activity
     * @param placementId placement id
     */
    public void show(Context activity, String placementId) {
        show(activity, placementId, null);
    }

    /**
     * @param activity    activity
     * @param placementId placement id
     * @param listener    nativeAd Listener
     */
    public void show(Context activity, String placementId, NativeAdListener listener) {
        // A non-null listener replaces the one set at load time; a null one keeps it.
        if (nativeEvent != null) {
            if (null != listener) {
                nativeEvent.setListener(listener);
            }
            nativeEvent.show(activity, placementId);
        } else {
            // When nothing was loaded, only the listener passed here is told; the two-argument
            // show passes null, so that failure goes unreported.
            if (null != listener) {
                listener.onADFail("error placementId");
            }
        }
    }

    /**
     * 已过期， @{@link #loadAd(Context, String, int)}
     */
    @Override
    @Deprecated
    public void loadAd() {
        Log.w(TAG, "this method has Deprecated use loadAd(Context context, String placementId, int type)");
    }

    @Override
    @NotProguard
    public void destroy() {

        if (null != nativeEvent) {
            nativeEvent.destory();
        }
        listener = null;
    }

    @Override
    @Deprecated
    public String getPlacementId() {
        // The loader keeps no placement id; it is passed to each loadAd and show call instead.
        return "";
    }
}
