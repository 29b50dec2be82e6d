/*
 * Static holder for one application Context. initialize keeps the application context of whatever
 * Context it receives, so a later call overwrites the earlier one.
 */
package com.jm.co.shallwead.sdk.core;

import android.content.Context;

/**
 * Keeps the application context that SdkCore.init was given.
 */
final class ContextInitializer {
    private static Context context = null;

    private ContextInitializer() {
    }

    static void initialize(final Context context) {
        ContextInitializer.context = context.getApplicationContext();
    }
}
