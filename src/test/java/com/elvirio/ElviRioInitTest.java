/*
 * Checks SDK initialisation through the ElviRio entry points and the application's onCreate,
 * reading results from Robolectric's log under fixed tags and from the AdEvents log. Before each
 * test the LoadDex singleton is cleared by reflection and the log emptied, so each test starts
 * with an SDK not yet initialised.
 */
package com.elvirio;

import android.app.Application;
import android.content.Context;

import com.elvirio.ad.nativead.v2.NativeAd;
import com.elvirio.shell.utils.LoadDex;
import com.elvirio.util.VersionCheckUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ElviRioInitTest {
    private Application app;
    private final AdEvents events = new AdEvents();

    /** A fresh LoadDex, so the SDK it loads has not been initialised (APP did the old one). */
    static void resetLoadDex() throws Exception {
        // getDeclaredField throws if the field is renamed, which fails setUp rather than silently
        // keeping old state.
        Field field = LoadDex.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Collects the messages logged under one tag, in the order they were written.
     */
    private static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetLoadDex();
        ShadowLog.clear();
    }

    /** No ad before init; the app's start (APP, null callback) initialises with the manifest key. */
    @Test
    public void appStartAndInitWithOutHotFixInitialiseTheLoadedSdk() {
        // Loading before any init reports "fail sdk not initialised".
        new NativeAd(app, "1024", events).loadAd(app);
        // Calling onCreate again repeats the app's start, which initialises with the key from the
        // manifest.
        app.onCreate();
        new NativeAd(app, "1024", events).loadAd(app);
        assertEquals(Arrays.asList("fail sdk not initialised", "ready"), events.log);
        assertEquals(Arrays.asList("version:1"), messages("version"));
        assertEquals(Arrays.asList("initialised for appKey welsalor-browser"), messages("ElviRioSdk"));

        ShadowLog.clear();
        // Without a key argument or with an empty one the manifest key is used; a given key is
        // used as is, and each call reports success as "init".
        ElviRio.initWithOutHotFix(app, events);
        ElviRio.initWithOutHotFix(app, "other-key", events);
        ElviRio.initWithOutHotFix(app, "", events);
        assertEquals(Arrays.asList("initialised for appKey welsalor-browser",
                "initialised for appKey other-key", "initialised for appKey welsalor-browser"), messages("ElviRioSdk"));
        assertEquals(Arrays.asList("fail sdk not initialised", "ready", "init", "init", "init"), events.log);
    }

    /** Without a key (no meta-data, empty argument) or without a live context nothing is initialised. */
    @Test
    public void emptyKeyOrReleasedContextInitialisesNothing() {
        // Removes appKey from the package's meta-data, so a lookup of the manifest key finds
        // nothing.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("appKey");
        ElviRio.init(app, events);
        ElviRio.initWithOutHotFix(app, events);
        ElviRio.initWithOutHotFix(app, null, events);
        // Each of the three calls logs "empty appKey" under the error tag and calls the callback
        // not at all.
        assertEquals(Arrays.asList("empty appKey", "empty appKey", "empty appKey"), messages("error"));

        // A WeakReference holding null gives no context, so this check initialises nothing and
        // logs nothing under ElviRioSdk.
        VersionCheckUtil.checkVersion(1, "welsalor-browser", new WeakReference<Context>(null), events);
        new NativeAd(app, "1024", events).loadAd(app);
        assertEquals(Arrays.asList("fail sdk not initialised"), events.log);
        assertTrue(messages("ElviRioSdk").isEmpty());
    }
}
