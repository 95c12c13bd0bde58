package com.elvirio.util;

import android.content.Context;
import android.util.Log;

import com.elvirio.ElviRioCallback;
import com.elvirio.interfaces.ShellInterface;
import com.elvirio.shell.utils.LoadDex;

import java.lang.ref.WeakReference;

/**
 * The version step of {@link com.elvirio.ElviRio#init}. There is no update source for the SDK's
 * code here, so the loaded version is kept and initialised with the key.
 */
@NotProguard
public class VersionCheckUtil {
    private static final String TAG = "VersionCheckUtil";

    public static void checkVersion(int version, String appKey, WeakReference<Context> contextRef,
                                    ElviRioCallback.Callback callback) {
        Log.d("version", "version:" + version);
        // The context is only weakly held: once it is gone there is nothing to initialise.
        Context context = contextRef.get();
        if (context == null) {
            Log.d(TAG, "context released");
            return;
        }
        LoadDex loadDex = LoadDex.getInstance(context);
        ShellInterface shellInterface = loadDex == null ? null : loadDex.getInterface();
        if (shellInterface == null) {
            Log.d(TAG, "empty ShellInterface");
            return;
        }
        // As in ElviRio, a failing init of the loaded SDK is only logged.
        try {
            shellInterface.init(context, appKey, callback);
        } catch (Exception e) {
            Log.d("error", String.valueOf(e.getMessage()));
        }
    }
}
