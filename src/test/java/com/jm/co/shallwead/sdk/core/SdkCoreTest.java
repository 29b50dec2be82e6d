/*
 * Robolectric tests of SdkCore's setup, offline crash storage, batched upload and private-file
 * helpers. Every test runs after setUp has called SdkCore.init, which replaces the default
 * uncaught-exception handler, and tearDown restores the handler seen before. Crashes are raised on
 * short-lived threads. Offline storage is observed by polling the cookie file in the app's private
 * files directory.
 */
package com.jm.co.shallwead.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.jm.co.shallwead.sdk.cookie.CookieStore;
import com.jm.co.shallwead.sdk.handler.DefaultHandler;
import com.jm.co.shallwead.sdk.model.LogEvent;
import com.jm.co.shallwead.sdk.protocol.ClientOptions;
import com.jm.co.shallwead.sdk.registry.Registrar;
import com.jm.co.shallwead.sdk.stream.ObjectReader;
import com.jm.co.shallwead.sdk.util.SdkBase;
import com.jm.co.shallwead.server.LogServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    /**
     * File where crashes wait while offline. The tests expect it to be deleted once its events
     * have been uploaded.
     */
    private static final String COOKIE = "JMLog_v1.cookie";

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost() {
        @Override
        public Context getContext() {
            return context;
        }
    };
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void setUp() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        SdkCore.init(host, "catfind", "key-1", 2, new ClientOptions[] {new ClientOptions()}, "http://log.example/");
    }

    @After
    public void tearDown() {
        // Without this, CrashHandler would stay installed for later tests in the same JVM.
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    /**
     * Throws on a fresh thread so that the default handler receives the exception instead of
     * JUnit. join makes the call return only once handling is done.
     */
    private static void crash(final String message) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        thread.join();
    }

    /** Leaves only that network type connected; -1 for none. */
    private void connectOnly(final int connected) {
        ShadowConnectivityManager network =
                shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Covers mobile, Wi-Fi and WiMAX. Every type other than connected gets a null NetworkInfo,
        // which isAvailable treats as disconnected, so -1 leaves all three offline.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIMAX}) {
            network.setNetworkInfo(type, type != connected ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        }
    }

    /** Waits until the cookie file holds that many events, and returns them. */
    private static List<LogEvent> stored(final int count) throws InterruptedException {
        // Polls 500 times at 10 ms, about five seconds, because the test can't tell when the file
        // is written. A missing or half-written file surfaces as IOException and is retried.
        for (int attempt = 0; attempt < 500; attempt++) {
            try (FileInputStream in = SdkCore.openInput(COOKIE)) {
                CookieStore store = new CookieStore(LogEvent.class);
                store.read(new ObjectReader(in));
                // Only an exact count returns, so a file holding more events keeps polling until
                // fail.
                if (store.getEvents().size() == count) {
                    return store.getEvents();
                }
            } catch (final IOException notYet) {
                // not written yet
            }
            Thread.sleep(10);
        }
        fail("the cookie file never held " + count + " events");
        // Unreachable, because fail throws; the return is there only so the method compiles.
        return null;
    }

    @Test
    public void initSetsUpTheSdk() {
        assertSame(host, SdkCore.getApp());
        assertSame(Looper.getMainLooper(), SdkCore.getMainHandler().getLooper());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        List<Object> handlers = Registrar.getHandlers();
        // Only the last handler is checked, because Registrar is static and earlier init calls in
        // the same JVM leave their own entries.
        assertTrue(handlers.get(handlers.size() - 1) instanceof DefaultHandler);
        assertEquals("catfind", SdkBase.appName);
        assertEquals("key-1", SdkBase.appKey);
        assertEquals(2, SdkBase.appMode);
        assertEquals(1, ClientOptions.getCurrent().length);
    }

    @Test
    public void crashesAreStoredOfflineAndSentTogetherOnceOnline() throws Exception {
        // With no network, the first two crashes accumulate in the cookie file in crash order.
        connectOnly(-1);
        crash("first");
        assertTrue(stored(1).get(0).stackTrace.contains("IllegalStateException: first"));
        crash("second");
        assertTrue(stored(2).get(1).stackTrace.contains("second"));

        // The server starts before Wi-Fi connects, so the packet that the third crash triggers can
        // be taken.
        try (LogServer server = new LogServer(4529)) {
            connectOnly(ConnectivityManager.TYPE_WIFI);
            crash("third");
            // One packet carries all three events with the stored ones first, and afterwards the
            // cookie file is gone.
            List<LogEvent> events = server.take(5000).cookies.getEvents();
            assertEquals(3, events.size());
            assertTrue(events.get(0).stackTrace.contains("first"));
            assertTrue(events.get(2).stackTrace.contains("third"));
            assertFalse(new File(context.getFilesDir(), COOKIE).exists());

            // Mobile and WiMAX each count as online too. With the file already removed, each crash
            // is sent alone in a packet of one event.
            for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIMAX}) {
                connectOnly(type);
                crash("on " + type);
                events = server.take(5000).cookies.getEvents();
                assertEquals(1, events.size());
                assertTrue(events.get(0).stackTrace.contains("on " + type));
            }
        }
    }

    @Test
    public void fileHelpersUseThePrivateFiles() throws Exception {
        try (FileOutputStream out = SdkCore.openOutput("helper.bin")) {
            out.write(new byte[] {1, 2, 3});
        }
        // The helpers work on the real files directory: three bytes written show up as a 3-byte
        // file, and the first byte reads back as 1.
        assertEquals(3, new File(context.getFilesDir(), "helper.bin").length());
        try (FileInputStream in = SdkCore.openInput("helper.bin")) {
            assertEquals(1, in.read());
        }
        // removeFile returns true only when a file was deleted, so the second call returns false.
        assertTrue(SdkCore.removeFile("helper.bin"));
        assertFalse(SdkCore.removeFile("helper.bin"));
        try {
            SdkCore.openInput("helper.bin").close();
            fail("a removed file still opened");
        } catch (final FileNotFoundException expected) {
            // removed
        }
    }
}
