/*
 * Native ad that binds loaded content to a caller's view. The constructor resolves a native event
 * once through the LoadDex shell, setType chooses the size, and loadAd requests content.
 * registerViewForInteraction and getAdMarkView use that content once it is ready, and destroy
 * releases it. If the constructor gives up, nativeEvent stays null; later load and register calls
 * then only log, and getAdMarkView returns null.
 */
package com.elvirio.ad.nativead.v2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.elvirio.ad.nativead.event.v2.INativeEvent;
import com.elvirio.interfaces.ShellInterface;
import com.elvirio.shell.utils.LoadDex;
import com.elvirio.util.NotProguard;

import java.util.Locale;

/**
 * 原生广告对象
 */
@NotProguard
public class NativeAd {

    private static final String TAG = "NativeAd";

    public static final int NATIVE_SIZE_SMALL = 20; //原生小图
    public static final int NATIVE_SIZE_LARGE = 21; //原生大图

    private INativeEvent nativeEvent;

    private String placementId;
    /**
     * Defaults to large, so without setType loadAd requests 1200×627.
     */
    private int type = NATIVE_SIZE_LARGE;

    public NativeAd(Context context, String placementId, NativeAdListener listener) {
        // An empty id stops here and leaves placementId null, so later log lines print null.
        if (TextUtils.isEmpty(placementId)) {
            Log.d(TAG, "empty placementId");
            return;
        }
        this.placementId = placementId;
        LoadDex loadDex = LoadDex.getInstance(context);
        if (loadDex == null) {
            Log.d(TAG, "empty instance");
            return;
        }
        ShellInterface shellInterface = loadDex.getInterface();
        // A missing ShellInterface is reported to the listener, while a null LoadDex is only
        // logged.
        if (shellInterface == null) {
            listener.onADFail("empty ShellInterface");
            return;
        }
        nativeEvent = shellInterface.getNativeEvent(context, placementId, listener);
    }

    /**
     * 设置native图标的尺寸，
     *
     * @param type 可以是大图21；小图20；默认为大图
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 加载原生广告物料
     */
    public void loadAd(Context activity) {
        //默认为300*250，可自行动态调整
        int width = 300;
        int height = 250;

        Log.d(TAG, String.format("native ad start to load placementId : %s", placementId));

        if (nativeEvent == null) {
            Log.d(TAG, "nativeEvent is null");
            return;
        }

        // 20 gives 300×250 and 21 gives 1200×627; any other value keeps the 300×250 set above, so
        // setType(5) loads 300×250.
        switch (type) {
            case NATIVE_SIZE_SMALL:
                width = 300;
                height = 250;
                break;
            case NATIVE_SIZE_LARGE:
                width = 1200;
                height = 627;
                break;
            default:
                break;
        }

        Log.d(TAG, String.format(Locale.getDefault(),
                "native size is : %d*%d", width, height));

        // 加载原生广告物料，开发者按需调用
        nativeEvent.load(activity, width, height);
    }

    /**
     * 将native广告原生物料展示出来
     *
     * @param nativeView 广告container
     */
    public void registerViewForInteraction(View nativeView) {
        //判断原生广告是否准备好
        if (nativeEvent != null && !nativeEvent.isReady()) {
            Log.d(TAG, "native ad not ready");
            return;
        }
        // The readiness check above is skipped when nativeEvent is null; that case is caught by
        // the null check below instead.
        Log.d(TAG, String.format("native ad start to registerViewForInteraction placementId : %s", placementId));
        if (nativeEvent == null) {
            Log.d(TAG, "nativeEvent is null");
            return;
        }
        // Binding happens only when the event exists, is ready, and the view is non-null.
        if (nativeView == null) {
            Log.d(TAG, "register view is null");
            return;
        }
        // 注册需要绑定原生广告物料的视图
        nativeEvent.registerViewForInteraction(nativeView);
    }

    /**
     * 摧毁native广告视图
     */
    public void destroy() {
        // Without an event there is nothing to release, so a NativeAd whose constructor gave up
        // can still be destroyed.
        if (nativeEvent != null) {
            nativeEvent.destroy();
        }
    }

    /**
     * 此为可选接口，可放入 {@code registerViewForInteraction(View nativeView)} 的AdMarkView中，
     * 也可单独添加。
     *
     * @param context
     */
    public AdMarkView getAdMarkView(Context context) {
        Log.d(TAG, "native ad getAdMarkView");
        AdMarkView adMarkView = null;
        // Returns null unless the ad has finished loading, so callers must handle a null mark
        // view.
        if (nativeEvent != null && nativeEvent.isReady()) {
            adMarkView = nativeEvent.getAdMarkView(context);
        } else {
            Log.d(TAG, "return empty getAdMarkView");
        }
        return adMarkView;
    }
}
