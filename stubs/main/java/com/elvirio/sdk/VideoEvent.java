/*
 * STAND-IN for the ad SDK's video event, returned by ElviRioSdk: ready on load; show opens
 * com.elvirio.ad.videoad.VideoActivity, whose lifecycle (through ElviRioSdk) puts a plain
 * full-screen view with the placement id and ext there (no video, no network).
 */
package com.elvirio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvirio.ad.videoad.VideoActivity;
import com.elvirio.ad.videoad.VideoAdListener;
import com.elvirio.ad.videoad.event.IVideoEvent;

class VideoEvent implements IVideoEvent {
    private final ElviRioSdk sdk;
    private final Context context;
    private final String placementId;
    private final VideoAdListener listener;
    private String ext;
    private boolean ready;

    VideoEvent(ElviRioSdk sdk, Context context, String placementId, VideoAdListener listener) {
        this.sdk = sdk;
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    @Override
    public void load(String ext) {
        this.ext = ext;
        String refusal = sdk.refusal(placementId);
        ready = refusal == null;
        if (listener != null) {
            if (ready) {
                listener.onADReady();
            } else {
                listener.onADFail(refusal);
            }
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show() {
        // one showing per load
        ready = false;
        sdk.play(this);
        Intent intent = new Intent(context, VideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    View view(Activity activity) {
        TextView view = ElviRioSdk.plainView(activity, "Video " + placementId + (ext == null ? "" : " " + ext), 0xff212121);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClick();
                }
            }
        });
        return view;
    }

    @Override
    public void destory() {
        ready = false;
    }
}
