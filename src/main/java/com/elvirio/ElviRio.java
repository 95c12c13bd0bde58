/*
 * Reads the "appKey" meta-data entry from the app's manifest, or takes a key passed in, then gets
 * a ShellInterface from the LoadDex singleton and starts the SDK it supplies with that key and the
 * callback. Both initWithOutHotFix variants call the interface's init directly. init instead hands
 * the reported SDK version, the key, a weak reference to the context and the callback to
 * VersionCheckUtil.checkVersion. An empty key only logs and stops, and a null LoadDex instance or
 * interface ends the call with no callback.
 */
package com.elvirio;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.elvirio.interfaces.ShellInterface;
import com.elvirio.shell.utils.LoadDex;
import com.elvirio.util.NotProguard;
import com.elvirio.util.VersionCheckUtil;

import java.lang.ref.WeakReference;

@NotProguard
public class ElviRio {
    private static final String TAG = "AdTimInit";


    /**
     * A missing package or a manifest without meta-data leaves the key empty, so the call ends at
     * the log below.
     */
    public static void initWithOutHotFix(Context context, ElviRioCallback.Callback callback) {
        String appKey = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // getString yields null when the entry is absent, and TextUtils.isEmpty treats
                // null like an empty string.
                appKey = appInfo.metaData.getString("appKey");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(appKey)) {
            Log.d("error", "empty appKey");
        } else {
            LoadDex loadDex = LoadDex.getInstance(context);
            if (loadDex != null) {
                ShellInterface shellInterface = loadDex.getInterface();
                if (shellInterface != null) {
                    try {
                        // The version is read inside the same try as init, so if getSDKVersion
                        // throws, init is skipped and only the message is logged.
                        Log.d("version", "version:" + shellInterface.getSDKVersion());
                        shellInterface.init(context, appKey, callback);
                    } catch (Exception e) {
                        Log.d("error", String.valueOf(e.getMessage()));
                    }
                }
            }

        }

    }


    /**
     * A non-empty appKey argument takes precedence; the manifest entry is read only when the
     * argument is null or empty.
     */
    public static void initWithOutHotFix(Context context, String appKey, ElviRioCallback.Callback callback) {

        if (TextUtils.isEmpty(appKey)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    appKey = appInfo.metaData.getString("appKey");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                appKey = "";
            }
        }
        if (TextUtils.isEmpty(appKey)) {
            Log.d("error", "empty appKey");
        } else {
            LoadDex loadDex = LoadDex.getInstance(context);
            if (loadDex != null) {
                ShellInterface shellInterface = loadDex.getInterface();
                if (shellInterface != null) {
                    try {
                        Log.d("version", "version:" + shellInterface.getSDKVersion());
                        shellInterface.init(context, appKey, callback);
                    } catch (Exception e) {
                        Log.d("error", String.valueOf(e.getMessage()));
                    }
                }
            }

        }
    }

    public static void init(Context context, ElviRioCallback.Callback callback) {
        String appKey = "";
        try {
            ApplicationInfo info = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                appKey = info.metaData.getString("appKey");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(appKey)) {
            Log.d("error", "empty appKey");
        } else {
            LoadDex loadDex = LoadDex.getInstance(context);
            if (loadDex != null) {
                ShellInterface shellInterface = loadDex.getInterface();
                // Stays 0 when the interface is null or getSDKVersion throws, and checkVersion
                // still runs with that value.
                int version = 0;
                try {
                    if (shellInterface != null) {
                        version = shellInterface.getSDKVersion();
                    }
                } catch (Exception e) {
                    // version stays 0 when the loaded SDK cannot report it
                }
                // Unlike the methods above, nothing here calls init directly; the weak reference
                // keeps this check from holding the context alive.
                VersionCheckUtil.checkVersion(version, appKey, new WeakReference<>(context), callback);
            }
        }
    }


}
