/*
 * Turns an uncaught Throwable into a LogEvent stamped with the current wall-clock milliseconds and
 * its full printed stack trace. It then hands the event to CookieUploader.startUpload, still on
 * the thread that crashed.
 */
package com.jm.co.shallwead.sdk.core;

import com.jm.co.shallwead.sdk.model.LogEvent;
import com.jm.co.shallwead.sdk.util.SdkLogger;
import com.jm.co.shallwead.sdk.util.StackTraces;

/**
 * Installed by SdkLogger.setup as the default uncaught-exception handler: each crash becomes a
 * LogEvent that CookieUploader sends, or stores while offline.
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(final Thread thread, final Throwable error) {
        CookieUploader.startUpload(new LogEvent(SdkLogger.now(), StackTraces.getStackTrace(error)));
    }
}
