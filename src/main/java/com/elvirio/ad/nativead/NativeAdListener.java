package com.elvirio.ad.nativead;

import com.elvirio.bean.AdInfo;
import com.elvirio.util.NotProguard;

/**
 * 原生广告监听器
 */
@Deprecated
@NotProguard
public interface NativeAdListener {

    /**
     * 加载失败回调方法
     *
     * @param msg
     */
    void onADFail(String msg);

    /**
     * 广告填充成功回调方法
     *
     * @param adInfo
     */
    void onADReady(AdInfo adInfo);

    /**
     * 广告展示回调方法
     *
     * @param nativeAdView
     */
    void onADShow(NativeAdView nativeAdView, AdInfo adInfo);

    /**
     * 广告被点击事件回调方法
     *
     * @param adInfo
     */
    void onADClick(AdInfo adInfo);

}
