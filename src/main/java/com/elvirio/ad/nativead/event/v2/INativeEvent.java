package com.elvirio.ad.nativead.event.v2;

import android.content.Context;
import android.view.View;

import com.elvirio.ad.nativead.v2.AdMarkView;
import com.elvirio.util.NotProguard;

@NotProguard
public interface INativeEvent {

    /**
     * NativeAd checks this before registerViewForInteraction and getAdMarkView; while it is false,
     * both are skipped.
     */
    boolean isReady();

    /**
     * 加载原生广告
     *
     * @param activity
     * @param width    代码位宽（px）
     * @param height   代码位高（px）
     */
    void load(Context activity, int width, int height);

    /**
     * 绑定原生视图
     *
     * @param view
     */
    void registerViewForInteraction(View view);

    /**
     * 退出销毁
     */
    void destroy();

    AdMarkView getAdMarkView(Context context);

}
