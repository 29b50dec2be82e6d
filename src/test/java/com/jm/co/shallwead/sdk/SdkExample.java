/*
 * Runs one end-to-end pass. SdkCore.init installs the crash handling, a worker thread throws, and
 * the test waits on the LogServer for the packet that upload produces. It then prints the packet's
 * timestamp and the first line of each event's trace.
 */
package com.jm.co.shallwead.sdk;

import android.content.Context;

import com.jm.co.shallwead.sdk.core.AppHost;
import com.jm.co.shallwead.sdk.core.SdkCore;
import com.jm.co.shallwead.sdk.model.LogEvent;
import com.jm.co.shallwead.sdk.model.LogPacket;
import com.jm.co.shallwead.sdk.protocol.ClientOptions;
import com.jm.co.shallwead.server.LogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's SDK example, run under Robolectric with -Dtest=SdkExample: an app sets the SDK up,
 * a thread crashes, and the log-server stand-in prints what it received.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void crashReachesTheLogServer() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        AppHost app = new AppHost() {
            @Override
            public Context getContext() {
                return context;
            }
        };
        // The name, key and mode given here are stored in SdkBase, as SdkCoreTest checks; the
        // empty options array clears any options applied earlier.
        SdkCore.init(app, "catfind", "example-key", 0, new ClientOptions[0], "http://log.example/");

        try (LogServer server = new LogServer(4529)) {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("example crash");
            });
            worker.start();
            // join returns only after the uncaught-exception handler has run on the worker, so the
            // crash has reached the uploader before take starts waiting.
            worker.join();

            // Waits with a limit of 5000 ms for a single packet.
            LogPacket packet = server.take(5000);
            System.out.println("The log server received a packet stamped " + packet.timestamp + ":");
            for (LogEvent event : packet.cookies.getEvents()) {
                // Only the first trace line is printed, for example
                // "java.lang.IllegalStateException: example crash".
                System.out.println("event at " + event.time + ": " + event.stackTrace.split("\n")[0]);
            }
        }
    }
}
