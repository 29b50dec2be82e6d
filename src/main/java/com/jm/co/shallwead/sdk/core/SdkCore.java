/*
 * Keeps the process-wide host app and a Handler on its main looper, both set by init, and wraps
 * the host context's private file storage, which the uploader uses. Every getter and file helper
 * reads the static app field, so init must run before any of them.
 */
package com.jm.co.shallwead.sdk.core;

import android.content.Context;
import android.os.Handler;

import com.jm.co.shallwead.sdk.util.SdkBase;
import com.jm.co.shallwead.sdk.util.SdkLogger;
import com.jm.co.shallwead.sdk.registry.Registrar;
import com.jm.co.shallwead.sdk.handler.DefaultHandler;
import com.jm.co.shallwead.sdk.protocol.ClientOptions;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class SdkCore extends SdkBase {
    private static Handler mainHandler = null;
    public static Handler getMainHandler() { return SdkCore.mainHandler; }

    private static AppHost app = null;
    public static AppHost getApp() { return SdkCore.app; }

    public static void init(AppHost app, String name, String key, int mode,
            ClientOptions[] options, String url) {
        // Runs before any static field is assigned, so if it throws, nothing has been stored.
        SdkCore.verifyClass(app.getClass().getName());

        SdkCore.app = app;
        // Needs SdkCore.app assigned on the line above, because it reads the context through that
        // field.
        SdkCore.mainHandler = new Handler(SdkCore.app.getContext().getMainLooper());
        SdkLogger.setup(url, new CrashHandler());
        Registrar.register(new DefaultHandler());

        ContextInitializer.initialize(app.getContext());
        SdkBase.appName = name;
        SdkBase.appKey = key;
        SdkBase.appMode = mode;
        ClientOptions.apply(options);
    }

    public static FileInputStream openInput(final String name) throws FileNotFoundException {
        return app.getContext().openFileInput(name);
    }

    public static FileOutputStream openOutput(final String name) throws FileNotFoundException {
        // MODE_PRIVATE truncates any existing file, so each save replaces the previous contents.
        return app.getContext().openFileOutput(name, Context.MODE_PRIVATE);
    }

    public static boolean removeFile(final String name) {
        // Returns false when nothing was deleted, for example when the file does not exist. The
        // uploader ignores this result.
        return app.getContext().deleteFile(name);
    }
}
