package com.elvirio.shell.utils;

import android.content.Context;
import android.util.Log;

import com.elvirio.interfaces.ShellInterface;
import com.elvirio.util.NotProguard;

/**
 * Finds the SDK's implementation of {@link ShellInterface} through the app's class loader under
 * one fixed class name. On a phone that class comes with the SDK's downloaded code; here it is the
 * stand-in compiled with the app. One instance per process, so the SDK keeps its state (init).
 */
@NotProguard
public class LoadDex {
    private static final String TAG = "LoadDex";

    /**
     * The class the SDK's code provides; it implements ShellInterface and has a no-arg constructor.
     */
    public static final String SDK_CLASS = "com.elvirio.sdk.ElviRioSdk";

    private static LoadDex sInstance;

    private final ClassLoader classLoader;
    private ShellInterface shellInterface;

    private LoadDex(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    /**
     * @return null without a context
     */
    public static synchronized LoadDex getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (sInstance == null) {
            sInstance = new LoadDex(context.getClassLoader());
        }
        return sInstance;
    }

    /**
     * The SDK, made on first use; null when its class cannot be found or made (tried again on the
     * next call).
     */
    public synchronized ShellInterface getInterface() {
        if (shellInterface == null) {
            try {
                shellInterface = (ShellInterface) Class.forName(SDK_CLASS, true, classLoader).newInstance();
            } catch (Exception | LinkageError e) {
                Log.d(TAG, "cannot load " + SDK_CLASS + ": " + e);
            }
        }
        return shellInterface;
    }
}
