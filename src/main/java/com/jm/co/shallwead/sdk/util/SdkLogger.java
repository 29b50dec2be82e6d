/*
 * Static logging helpers. setup records the url and replaces the process-wide default
 * uncaught-exception handler, logError writes at error level under the SdkLogger tag, and now
 * gives epoch milliseconds.
 */
package com.jm.co.shallwead.sdk.util;

import android.util.Log;

public final class SdkLogger {
    private static final String TAG = "SdkLogger";

    private static String url = null;

    private SdkLogger() {
    }

    /**
     * Keeps the log url and installs the handler for every uncaught exception in the process.
     */
    public static void setup(final String url, final Thread.UncaughtExceptionHandler handler) {
        SdkLogger.url = url;
        // Replaces any previous default handler without keeping or chaining to it.
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    public static void logError(final String message) {
        Log.e(SdkLogger.TAG, message);
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
