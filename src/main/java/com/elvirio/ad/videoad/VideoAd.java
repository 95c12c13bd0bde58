package com.elvirio.ad.videoad;

import android.content.Context;

import com.elvirio.ad.base.Ad;
import com.elvirio.ad.videoad.event.IVideoEvent;
import com.elvirio.interfaces.ShellInterface;
import com.elvirio.shell.utils.LoadDex;
import com.elvirio.util.NotProguard;

/**
 * 视频广告对象，使用前先要在AndroidManifest注册Activity
 * {@link com.elvirio.ad.videoad.VideoActivity}
 */
@NotProguard
public class VideoAd implements Ad {

    private final String TAG = "VideoAd";
    private IVideoEvent videoEvent;
    private Context context;
    private String placementId;
    private VideoAdListener listener;
    private String extId;
    /**
     * Video ad object, need to register {@link VideoActivity} in AndroidManifest before use
     */
    public VideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Deprecated
    public VideoAd(Context context, String placementId, boolean startDownloadNow) {
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * Add video ad CallBack , Must be called before load method.
     *
     * @param l l
     */
    public void setVideoAdListener(VideoAdListener l) {
        // Must be called before loadAd, because the listener is handed to the event at load time.
        this.listener = l;
    }

    /**
     * Load video ad.
     */
    @Override
    public void loadAd() {
        LoadDex loadDex = LoadDex.getInstance(context);
        // A missing loader instance ends the load silently, with no callback.
        if (loadDex != null) {
            ShellInterface shellInterface = loadDex.getInterface();
            if (shellInterface == null) {
                if (null != listener) {
                    listener.onADFail("empty ShellInterface");
                }
                return;
            }
            videoEvent = shellInterface.getVideoEvent(context, placementId, listener);
            if (null == videoEvent)
                return;
            // extId is null unless loadAd(String) was called, and it stays set for later plain
            // loadAd calls.
            videoEvent.load(extId);
        }
    }

    /**
     * Load video ad with an ext id.
     *
     * @param ext ext
     */
    public void loadAd(String ext) {
        // The ext id is kept in the field so that the shared load path can read it.
        this.extId = ext;
        loadAd();
    }

    /**
     * show ad
     */
    public void show() {
        if (videoEvent != null && videoEvent.isReady()) {
            videoEvent.show();
        } else {
            if (null != listener) {
                // Not-ready is reported through onADFail; there is no separate callback for it.
                listener.onADFail("video not ready");
            }
        }
    }

    public boolean isReady() {
        return (videoEvent != null && videoEvent.isReady());
    }

    @Override
    public void destroy() {
        if (null != videoEvent) {
            videoEvent.destory();
        }
    }

    @Override
    public String getPlacementId() {

        return placementId;
    }

}
