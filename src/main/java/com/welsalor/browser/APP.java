package com.welsalor.browser;

import android.app.Application;

import com.elvirio.ElviRio;

public class APP extends Application {

    private static APP sInstance;

    public static APP getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // The ad SDK reads its key from the manifest's appKey meta-data.
        ElviRio.init(this, null);
    }
}
