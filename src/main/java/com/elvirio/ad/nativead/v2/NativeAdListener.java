package com.elvirio.ad.nativead.v2;

import com.elvirio.bean.AdInfo;
import com.elvirio.util.NotProguard;

/**
 * Native ad loading listener
 */
@NotProguard
public interface NativeAdListener {

    /**
     * 加载成功回调
     *
     * @param adInfo adInfo
     */
    void onADReady(AdInfo adInfo);

    /**
     * 加载失败回调
     *
     * @param msg callback information
     */
    void onADFail(String msg);

    /**
     * 广告被点击事件回调方法
     *
     * @param adInfo 广告平台返回信息
     */
    void onADClick(AdInfo adInfo);

}
