/*
 * Host activity for video ads that forwards its lifecycle to the ShellInterface obtained from
 * LoadDex. Each callback fetches the instance again. When LoadDex or its interface is null, the
 * shell is skipped and only the standard Activity behaviour runs.
 */
package com.elvirio.ad.videoad;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvirio.interfaces.ShellInterface;
import com.elvirio.shell.utils.LoadDex;
import com.elvirio.util.NotProguard;

/**
 * 视频播放页
 */
@NotProguard
public class VideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Placed in onPostCreate, so the shell receives the activity after onCreate and any state
        // restore have finished.
        LoadDex loadDex = LoadDex.getInstance(this);
        if (loadDex != null) {
            ShellInterface shellInterface = loadDex.getInterface();
            if (shellInterface != null) {
                shellInterface.onVideoActivityCreate(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LoadDex loadDex = LoadDex.getInstance(this);
        if (loadDex != null) {
            ShellInterface shellInterface = loadDex.getInterface();
            if (shellInterface != null) {
                shellInterface.onVideoActivityPause(this);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pause and resume notify the shell after the superclass call, so the shell sees the
        // activity already in its new state.
        LoadDex loadDex = LoadDex.getInstance(this);
        if (loadDex != null) {
            ShellInterface shellInterface = loadDex.getInterface();
            if (shellInterface != null) {
                shellInterface.onVideoActivityResume(this);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The shell is notified before super.onDestroy on both paths, while the activity is not
        // yet destroyed.
        LoadDex loadDex = LoadDex.getInstance(this);
        if (loadDex != null) {
            ShellInterface shellInterface = loadDex.getInterface();
            if (shellInterface != null) {
                shellInterface.onVideoActivityDestroy(this);
                super.onDestroy();
                return;
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With the SDK, closing is left to onVideoActivityFinish; without it, back finishes the
        // activity as usual.
        LoadDex loadDex = LoadDex.getInstance(this);
        if (loadDex != null) {
            ShellInterface shellInterface = loadDex.getInterface();
            if (shellInterface != null) {
                shellInterface.onVideoActivityFinish(this);
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Called instead of recreation only when the manifest entry declares the changed
        // configuration; nothing is forwarded to the shell here.
        super.onConfigurationChanged(newConfig);

    }

}
